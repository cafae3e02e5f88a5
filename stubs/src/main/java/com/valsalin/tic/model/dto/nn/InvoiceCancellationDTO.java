// Stand-in for the tax-invoice service's invoice void request.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class InvoiceCancellationDTO {
    private String id;
    private String appKey;
    private String appSecret;
    private String sellerTaxNo;
    private String invoiceId;
    private String invoiceCode;
    private String invoiceNo;
}

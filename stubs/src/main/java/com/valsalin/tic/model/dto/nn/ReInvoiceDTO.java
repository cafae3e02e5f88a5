// Stand-in for the tax-invoice service's re-invoice request.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class ReInvoiceDTO {
    private String id;
    private String appKey;
    private String appSecret;
    private String token;
    private String fpqqlsh;
    private String sellerTaxNo;
}

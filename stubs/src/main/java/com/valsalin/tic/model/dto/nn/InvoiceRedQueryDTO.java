// Stand-in for the tax-invoice service's red information form query.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class InvoiceRedQueryDTO {
    private String appKey;
    private String appSecret;
    private String token;
    private String sellerTaxNo;
    private String billInfoNo;
    private String billNo;
}

// Stand-in for the tax-invoice service's red confirmation query.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class QueryInvoiceRedConfirmDTO {
    private String appKey;
    private String appSecret;
    private String token;
    private String identity;
    private String billId;
    private String billNo;
    private String salerTaxNum;
}

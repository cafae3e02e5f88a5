// Stand-in for the tax-invoice service's quick red-rush request.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class FastInvoiceRedDTO {
    private String appKey;
    private String appSecret;
    private String token;
    private String salerTaxNum;
    private String taxNum;
    private String billUuid;
    private String billNo;
    private String orderNo;
    private String callBackUrl;
}

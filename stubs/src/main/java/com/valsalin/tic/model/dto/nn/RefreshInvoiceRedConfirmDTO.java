// Stand-in for the tax-invoice service's red confirmation download request.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class RefreshInvoiceRedConfirmDTO {
    private String appKey;
    private String appSecret;
    private String token;
    private String salerTaxNum;
    private String identity;
    private String startTime;
    private String endTime;
    private String extensionNumber;
}

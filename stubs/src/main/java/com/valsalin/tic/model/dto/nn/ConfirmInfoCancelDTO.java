// Stand-in for the tax-invoice service's red confirmation cancel request.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class ConfirmInfoCancelDTO {
    private String id;
    private String appKey;
    private String appSecret;
    private String token;
    private String salerTaxNum;
    private String extensionNumber;
    private String billId;
    private String identity;
    private String callbackUrl;
}

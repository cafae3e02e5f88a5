// Stand-in for the tax-invoice service's red confirmation confirm request.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class ConfirmDTO {
    private String id;
    private String appKey;
    private String appSecret;
    private String token;
    private String salerTaxNum;
    private String extensionNumber;
    private String callbackUrl;
    private String billId;
    private String billUuid;
    private String billNo;
    private String identity;
    private String confirmAgreement;
    private String orderNo;
}

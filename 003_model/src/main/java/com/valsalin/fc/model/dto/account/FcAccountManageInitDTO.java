/*
 * Platform account id, code and name with its currency; Lombok @Data supplies the accessors.
 */
package com.valsalin.fc.model.dto.account;

import lombok.Data;

@Data
public class FcAccountManageInitDTO {
    private Long fcPlatformAccountId;
    private String fcPlatformAccountCode;
    private String fcPlatformAccountName;
    private String currency;
}

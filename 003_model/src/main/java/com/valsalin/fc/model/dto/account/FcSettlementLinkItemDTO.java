/*
 * Carries one levelled item of a settlement link, which it references through settlementLinkId.
 */
package com.valsalin.fc.model.dto.account;

import jakarta.validation.constraints.NotBlank;
import lombok.Data;

@Data
public class FcSettlementLinkItemDTO {

    private Long id;

    private Integer level;

    private Long settlementLinkId;

    private Long beginCompanyId;

    /**
     * Only the two company codes are required on validation, and a null, empty or whitespace-only
     * code fails the check.
     */
    @NotBlank(message = "请选择开始主体")
    private String beginCompanyCode;

    private String beginCompanyName;

    private Long endCompanyId;

    @NotBlank(message = "请选择结束主体")
    private String endCompanyCode;

    private String endCompanyName;

    private String settlementLink;

    private String remark;

    private Integer billStatus;
}

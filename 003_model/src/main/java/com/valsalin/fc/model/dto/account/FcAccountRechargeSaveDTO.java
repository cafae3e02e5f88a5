/*
 * Carries a recharge request for one platform account. Bean validation rejects a null account
 * type, a null or empty detail list, or a null check flag, and @Valid also validates each detail
 * entry. The id is not validated, so it may be null.
 */
package com.valsalin.fc.model.dto.account;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * Lombok builds equals and hashCode from every field, including the detail list. isSaveFromTask
 * starts as false when the caller never sets it, whereas isCheck must be supplied.
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class FcAccountRechargeSaveDTO {

    /**
     * 充值账户id
     */
    private Long id;

    /**
     * 充值账户类型
     */
    @NotNull(message = "充值账户类型不能为空")
    private Long fcPlatformAccountId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 充值明细
     */
    @NotNull(message = "充值明细不能为空")
    @Size(min = 1, message = "充值明细不能为空")
    @Valid
    private List<FcAccountManageDetailSaveDTO> fcAccountManageDetailList;

    /**
     * 是否审核通过
     */
    @NotNull(message = "是否审核通过不能为空")
    private Boolean isCheck;

    /**
     * 是否从任务中保存
     */
    private Boolean isSaveFromTask = false;

}

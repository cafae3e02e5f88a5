/*
 * Holds the input for saving a credit bill: the fund sub-account, an optional remark, the ids of
 * the fund flow records the bill covers, and whether to audit it. Bean Validation requires the
 * sub-account, an id list with at least one entry, and the audit flag.
 */
package com.valsalin.fc.model.dto.account;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.Data;

import java.util.List;

/**
 * @description:  授信账单保存DTO
 **/
@Data
public class FcCreditBillSaveDTO {
    
    /**
     * No constraint applies, so validation accepts a null id.
     */
    private Long id;

    /**
     * 资金子账户ID
     */
    @NotNull(message = "资金子账户不能为空")
    private Long fcAccountManageDetailId;
    
    /**
     *  备注
     */
    private String remark;
    
    /**
     *  账单明细列表
     */
    @NotNull(message = "账单明细不能为空")
    @Size(min = 1, message = "账单明细不能为空")
    private List<Long> fcAccountFtpIdList;
    
    /**
     *  是否审核
     */
    @NotNull(message = "是否审核不能为空")
    private Boolean isAudit;
    
}

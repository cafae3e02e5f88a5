package com.valsalin.fc.model.dto.account.oa;

import lombok.Builder;
import lombok.Data;

/**
 * 款项核对单明细
 */
@Data
@Builder
public class AdjustDetailColumnDTO {
    /**
     * 款项核对单编号
     */
    private String billNo;

    /**
     * 账户编号
     */
    private String accountNo;

    /**
     * 账户名称
     */
    private String accountName;

    /**
     * 平台账号名称
     */
    private String fcPlatformAccountName;

    /**
     * 待核对子账户
     */
    private String subAccount;

    /**
     * 币种
     */
    private String currencyName;

    /**
     * 金额
     */
    private String adjustAmount;

    /**
     * 核对原因
     */
    private String adjustReason;

    /**
     * 备注
     */
    private String remark;
}

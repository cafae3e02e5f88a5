/*
 * Recharge detail line that links a recharge master record to its original ledger detail, and
 * carries the amount plus account, currency and brand data.
 */
package com.valsalin.fc.model.dto.account;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class FcAccountRechargeDetailDTO {

    /**
     * This row's own id, separate from the master and ledger ids below.
     */
    private Long id;

    /**
     * 资金充值主表id
     */
    private Long fcAccountRechargeId;

    /**
     * 原始台账id
     */
    private Long fcAccountManageDetailId;

    /**
     * Held as BigDecimal so money values keep exact decimal precision.
     */
    private BigDecimal amount;

    private String remark;

    private String billNo;

    /**
     * 平台账户编码
     */
    private String accountNo;

    /**
     * 平台账户名称
     */
    private String accountName;

    /**
     * 平台子账户名称
     */
    private String subAccount;

    /**
     * 平台账户名称
     */
    private String fcPlatformAccountName;

    /**
     * 币种
     */
    private String currency;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌名称
     */
    private String psBrandName;
}

package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 资金账户调整单明细
 */
@Data
public class FcAccountAdjustDetailSaveDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 调账单id
     */
    private Long fcAccountAdjustId;

    /**
     * 单据编号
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
     * 支付渠道id
     */
    private Long fcPlatformAccountId;

    /**
     * 支付渠道编码
     */
    private String fcPlatformAccountCode;

    /**
     * 支付渠道
     */
    private String fcPlatformAccountName;

    /**
     * 资金子账户id
     */
    private Long fcAccountManageDetailId;

    /**
     * 子账号
     */
    private String subAccount;

    /**
     * 币种
     */
    private String currency;

    /**
     * 调整金额
     */
    private BigDecimal adjustAmount;

    /**
     * 调整原因
     */
    private String adjustReason;

    /**
     * 备注
     */
    private String remark;

    /**
     * 收款来源
     */
    private String accountSource;

    /**
     * 收款来源单据id
     */
    private Long accountSourceId;
}

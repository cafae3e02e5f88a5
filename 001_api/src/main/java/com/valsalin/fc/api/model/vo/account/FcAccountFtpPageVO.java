/*
 * Mutable Lombok @Data bean holding one row of an account flow page: identifiers, the linked
 * sub-account, platform account and source bill, the amount and balance figures as BigDecimal, and
 * several status strings. It has no logic of its own, so every rule on these values has to be kept
 * by the code that fills it.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class FcAccountFtpPageVO {

    /**
     * Wrapper types such as Long keep an unset value as null rather than 0.
     */
    private Long id;

    /**
     * 流水号
     */
    private String billNo;

    /**
     * 账户编号
     */
    private String accountNo;

    /**
     * No format or length is checked here; setters accept any String, null included.
     */
    private String accountName;

    /**
     * 子账号id
     */
    private Long subAccountId;

    /**
     * 子账号
     */
    private String subAccount;

    /**
     * 平台账号id
     */
    private Long fcPlatformAccountId;

    /**
     * 平台账号店铺编号
     */
    private String fcPlatformAccountCode;

    /**
     * 平台账号店铺名称
     */
    private String fcPlatformAccountName;

    /**
     * 源单据
     */
    private String sourceBill;

    /**
     * 源单据类型
     */
    private String sourceBillType;

    /**
     * 源单据id
     */
    private Long sourceBillId;

    /**
     * 源单据单号
     */
    private String sourceBillNo;

    /**
     * 平台交易号
     */
    private String entryTradeNo;

    /**
     * 入账时间/提现审核时间/提现申请时间
     */
    private Date entryTime;

    /**
     * 服务项：快递费、调账、提现、入账、服务费、售后信息费、其他费用
     */
    private String serviceNode;

    /**
     * 对方信息
     */
    private String oppositeMessage;

    /**
     * Like every String field in this class, this is free text, and no allowed set of values is
     * enforced.
     */
    private String payType;

    /**
     * 平台入账：线上支 付、微信支付，平台提现：转款
     */
    private String payWay;

    /**
     * 财务类别
     */
    private String financeType;

    /**
     * 支出或者收入
     */
    private String paymentsType;

    /**
     * 发生金额
     */
    private BigDecimal paymentsAmount;

    /**
     * 冻结金额
     */
    private BigDecimal freezeAmount;

    /**
     * 账户余额
     */
    private BigDecimal balance;

    /**
     * 可用余额
     */
    private BigDecimal availableBalance;

    /**
     * 冻结余额
     */
    private BigDecimal freezeBalance;

    /**
     * 币别
     */
    private String currency;

    /**
     * 导入融道流水id
     */
    private Long fcFrRegisterId;

    /**
     * 导入融到流水编号
     */
    private String fcFrRegisterNo;

    /**
     * 流水号
     */
    private String serialNo;

    /**
     * 备注
     */
    private String remark;

    /**
     * 小额账单表id
     */
    private Long fcCreditBillId;

    /**
     * 小额流水编号
     */
    private String fcCreditBillNo;

    /**
     * 退款财务状态
     */
    private String refund_status;

    /**
     * 账单确认状态
     */
    private String billConfirmStatus;

    /**
     * 退款确认状态
     */
    private String refundConfirmStatus;

}

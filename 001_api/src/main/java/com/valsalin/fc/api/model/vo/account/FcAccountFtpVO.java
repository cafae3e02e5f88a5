/*
 * Carries one account ledger entry as plain data: the owning customer, company, main, sub and
 * platform accounts, the source document, the payment classification, the amount with the
 * resulting frozen, total and available balances, and links to credit, repayment, brand and
 * expense records. Holds no logic. Every field is a reference type with no initializer, so any
 * value, amounts included, stays null until set.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, toString, equals and hashCode over every field. BigDecimal
 * equality counts scale, so two entries whose balance is 1.0 in one and 1.00 in the other compare
 * unequal.
 */
@Data
public class FcAccountFtpVO {
    /**
     * Boxed Long, so an entry built without an id holds null here, and that null still takes part
     * in equals and hashCode.
     */
    private Long id;
    /**
     * 组织
     */
    private Long customerId;

    /**
     * 公司id
     */
    private Long companyId;

    /**
     * 账户流水号
     */
    private String billNo;
    /**
     * 总账户
     */
    private String accountNo;
    /**
     * 总账户名称
     */
    private String accountName;
    /**
     * 子账户id
     */
    private Long subAccountId;
    /**
     * 子账户
     */
    private String subAccount;
    /**
     * 平台账户id
     */
    private Long fcPlatformAccountId;
    /**
     * 平台账户编码
     */
    private String fcPlatformAccountCode;
    /**
     * 平台账户名称
     */
    private String fcPlatformAccountName;
    /**
     * 来源单据
     */
    private String sourceBill;
    /**
     * 来源单据类型
     */
    private String sourceBillType;
    /**
     * 来源单据id
     */
    private Long sourceBillId;
    /**
     * 来源单据编号
     */
    private String sourceBillNo;
    /**
     * 入账交易单号
     */
    private String entryTradeNo;
    /**
     * 入账时间
     */
    private Date entryTime;
    /**
     * 业务节点
     */
    private String serviceNode;
    /**
     * 对方报文
     */
    private String oppositeMessage;
    /**
     * 支付类型
     */
    private String payType;
    /**
     * 支付方式
     */
    private String payWay;
    /**
     * 财务类型
     */
    private String financeType;
    /**
     * 收付类型
     */
    private String paymentsType;
    /**
     * 金额
     */
    private BigDecimal paymentsAmount;
    /**
     * 冻结金额
     */
    private BigDecimal freezeAmount;
    /**
     * 余额
     */
    private BigDecimal balance;
    /**
     * 可用金额
     */
    private BigDecimal availableBalance;
    /**
     * 冻结余额
     */
    private BigDecimal freezeBalance;
    /**
     * 币种
     */
    private String currency;
    /**
     * 冲减id
     */
    private Long fcFrRegisterId;
    /**
     * 冲减编号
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
     * 授信账单id
     */
    private Long fcCreditBillId;
    /**
     * 还款状态
     */
    private String repaymentStatus;
    /** 品牌id */
    private Long psBrandId;
    /** 品牌名称 */
    private String psBrandName;
    /** 费用编码 */
    private String expenseNo;
    /** 流水号ID */
    private String itemId;
}

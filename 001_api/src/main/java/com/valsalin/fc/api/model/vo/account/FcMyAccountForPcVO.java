/*
 * Data holder for one account. It carries identifiers, the linked platform account, pay way,
 * status and BigDecimal amounts, and it also holds customer-wide and account-wide totals alongside
 * that account's own balance figures.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class FcMyAccountForPcVO {
    private Long id;

    private String billNo;

    private String accountNo;

    private String accountName;

    private String subAccount;

    /**
     * Id, code and name of the platform account are stored as three separate values, and nothing
     * here keeps them consistent with each other.
     */
    private Long fcPlatformAccountId;
    private String fcPlatformAccountCode;
    private String fcPlatformAccountName;
    /**
     * 选项卡名称
     */
    private String accountTabName;
    /**
     * 对应系统支付方式
     */
    private String payWay;

    /**
     * 对应系统支付方式-描述
     */
    private String payWayDesc;
    /**
     * 币种
     */
    private String currency;
    /**
     * 账户状态
     */
    private String accountStatus;
    /**
     * 账户余额
     */
    private BigDecimal balance;
    /**
     * 可用金额
     */
    private BigDecimal availAmount;
    /**
     * 资金去处
     */
    private String accountStyle;
    /**
     * 资金去处描述
     */
    private String accountStyleDesc;
    /**
     * 冻结金额
     */
    private BigDecimal freezeAmount;
    /**
     * 客户总余额
     */
    private BigDecimal customerTotalRemainMoney;
    /**
     * 客户总信用额
     */
    private BigDecimal customerCreditLimitMoney;
    /**
     * 我的账户总银行余额
     */
    private BigDecimal accountTotalRemainMoney;
    /**
     * 货款总账户余额
     */
    private BigDecimal goodsAccountRemainMoney;
    /**
     * 费用总帐户余额
     */
    private BigDecimal expenseAccountRemainMoney;
    /**
     * 未出销售单回款
     */
    private BigDecimal outstandingSalesBillMoney;
}

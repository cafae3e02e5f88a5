package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 账单关联的资金账户流水
 */
@Data
public class FcCreditBillAccountFtpDTO {

    /**
     * 主键Id
     */
    private Long id;

    /**
     * 账单编号
     */
    private String billNo;

    /**
     * 银行账号
     */
    private String accountNo;

    /**
     * 银行账户
     */
    private String accountName;

    /**
     * 子账号ID
     */
    private Long subAccountId;

    /**
     * 子账号
     */
    private String subAccount;

    /**
     * 平台账户ID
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
     * 单据类型
     */
    private String sourceBillType;

    /**
     * 来源单据ID
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 分录交易号
     */
    private String entryTradeNo;

    /**
     * 分录交易时间
     */
    private Date entryTime;

    /**
     * 业务节点
     */
    private String serviceNode;

    /**
     * 交易对方
     */
    private String oppositeMessage;

    /**
     * 付款类型（现金/账期（买方承担费用/平台承担费用）/返利/积点
     */
    private String payType;

    /**
     * 付款方式
     */
    private String payWay;

    /**
     * 收支类型（收/支/转收/转支）
     */
    private String financeType;

    /**
     * 结算方式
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
     * 货币
     */
    private String currency;

    /**
     * 商务对账id
     */
    private Long fcFrRegisterId;

    /**
     * 单据交易单号
     */
    private String fcFrRegisterNo;

    /**
     * 交易流水号
     */
    private String serialNo;

    /**
     * 备注
     */
    private String remark;

    /**
     * 账单单据id
     */
    private Long fcCreditBillId;
}

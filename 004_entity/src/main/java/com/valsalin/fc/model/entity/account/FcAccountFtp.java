/*
 * Maps one row of fc_account_ftp, a single income or expense movement on a customer or company
 * account. The row is keyed to its source bill, sub-account, platform account and receipt
 * register. Each row stores the movement amount and the frozen amount, and it also stores balance,
 * available balance and frozen balance as plain columns; nothing here recomputes them.
 */
package com.valsalin.fc.model.entity.account;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 账户流水表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_account_ftp")
public class FcAccountFtp extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long customerId;

    private Long companyId;

    private String billNo;

    private String accountNo;

    private String accountName;

    private Long subAccountId;

    private String subAccount;

    private Long fcPlatformAccountId;

    private String fcPlatformAccountCode;

    private String fcPlatformAccountName;

    private String sourceBill;

    private String sourceBillType;

    private Long sourceBillId;

    private String sourceBillNo;

    /**
     * 入账交易号
     */
    private String entryTradeNo;

    /**
     * 入账时间
     */
    private Date entryTime;

    private String serviceNode;

    /**
     * 对方信息
     */
    private String oppositeMessage;

    private String payType;

    private String payWay;

    private String financeType;

    /**
     * 收支类型
     */
    private String paymentsType;

    /**
     * 收支金额
     */
    private BigDecimal paymentsAmount;

    private BigDecimal freezeAmount;

    private BigDecimal balance;

    private BigDecimal availableBalance;

    private BigDecimal freezeBalance;

    private String currency;

    /**
     * Links this flow entry to an FcFrRegister record by both id and bill number.
     */
    private Long fcFrRegisterId;

    private String fcFrRegisterNo;

    private String serialNo;

    private String remark;

    /**
     * The credit bill this entry belongs to; read it together with repaymentStatus below.
     */
    private Long fcCreditBillId;

    /**
     * 还款状态
     */
    private String repaymentStatus;

    private Long psBrandId;

    private String psBrandName;

    private String expenseNo;

    private String itemId;

}

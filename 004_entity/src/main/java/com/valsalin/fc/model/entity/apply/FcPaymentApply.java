/*
 * Maps one row of fc_payment_apply, a payment application. It carries the source, the paying
 * company, the payee and collection account, and amounts before and after discount, including the
 * RMB amount with its exchange rate. It also holds the OA audit state, payment notice and payment
 * results, and the finance confirmation. FcPaymentApplyBiz checks auditStatus, isCancel,
 * paymentNoticeStatus, paymentStatus and financeConfirmStatus before it submits, cancels or voids,
 * and it stores the OA processInstanceId on submit.
 */
package com.valsalin.fc.model.entity.apply;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 付款申请表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_payment_apply")
public class FcPaymentApply extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String billNo;

    private Integer sourceType;

    private Long mdmCompanyId;

    private String mdmCompanyName;

    private Integer paymentType;

    private Integer prepaidPayableType;

    private Integer isGoodsDept;

    private Long materialPaymentDeptId;

    private String materialPaymentDeptCode;

    private String materialPaymentDeptName;

    private Integer auditStatus;

    private String paymentDesc;

    private Integer isCancel;

    private Integer payeeType;

    private Long supplierId;

    private String supplierCode;

    private String supplierName;

    private Integer collectionWay;

    private Long collectionAccountId;

    private String collectionAccountName;

    private String collectionBank;

    private String collectionAccount;

    private String collectionBankCode;

    private Integer collectionPublicAndPrivateType;

    private BigDecimal paymentMoney;

    private BigDecimal discountMoney;

    private BigDecimal realPaymentMoney;

    private BigDecimal realPaymentMoneyRmb;

    private String discountType;

    private String currency;

    private BigDecimal exchangeRate;

    private String collectionPurpose;

    private Integer paymentNoticeStatus;

    private Integer paymentStatus;

    private Integer paymentWay;

    private Long paymentAccountId;

    private String paymentAccount;

    private String paymentBank;

    private String tradeResult;

    private String tradeNoticeResult;

    private Date paymentTime;

    private String tradeNo;

    private Integer thirdTradeNo;

    private String processInstanceId;

    private String refuseReason;

    /**
     * Comma-joined register bill numbers. Voiding splits this value on commas to find the
     * registers to detach.
     */
    private String fpRegisterBillNos;

    private String sourceBillNos;

    private String remark;

    /**
     * The brand ids, codes and names are comma-joined text, and list searches match them with LIKE
     * instead of equality.
     */
    private String psBrandIds;

    private String psBrandCodes;

    private String psBrandNames;

    /**
     * Integer flag. Voiding compares it with the confirmed code after Integer.valueOf, and a
     * confirmed application cannot be voided.
     */
    private Integer financeConfirmStatus;

    private Date financeConfirmTime;

    private Long financeConfirmUserId;

    private String financeConfirmUserName;

}

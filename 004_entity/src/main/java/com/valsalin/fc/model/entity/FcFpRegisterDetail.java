/*
 * Maps one row of fc_fp_register_detail, a line of a payment register tied to its header by
 * fcFpRegisterId. Each line also points to the payable expense and the input invoice line it
 * settles. It copies the settlement party, charge, company, brand, product and stock-document
 * fields it was built from, and it tracks verification, invoicing and payment amounts for that
 * line alone. Lombok generates accessors, and its equals and hashCode cover only the fields
 * declared in this class.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 实付登记明细表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_fp_register_detail")
public class FcFpRegisterDetail extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 实付登记id
     */
    private Long fcFpRegisterId;

    /**
     * 应付费用id
     */
    private Long fcApExpenseId;

    /**
     * 应付费用来源
     */
    private Integer fcApExpenseSource;

    /**
     * 进项发票id
     */
    private Long fcInputInvoiceId;

    /**
     * 进项发票费用明细id
     */
    private Long fcInputInvoiceExpenseDetailId;

    private String billNo;

    private String sourceBill;

    private String sourceBillType;

    private Long sourceBillId;

    private String sourceBillNo;

    private Date billDate;

    private Date auditDate;

    private String settlementType;

    private Long settlementId;

    private String settlementCode;

    private String settlementName;

    private Long mdmChargeId;

    private String mdmChargeCode;

    private String mdmChargeName;

    private Long mdmBelongCompanyId;

    private String mdmBelongCompanyName;

    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    private String psBrandLogo;

    private String psSpuType;

    private Long psSpuId;

    private String psSpuCode;

    private String psSpuName;

    private Long psSkuId;

    private String psSkuCode;

    private String psSkuName;

    private String psBarCode;

    private String psUnit;

    /**
     * orderQty is an Integer while settlementQty is a BigDecimal, so the settled quantity can be
     * fractional and can differ from the ordered count.
     */
    private Integer orderQty;

    private BigDecimal settlementQty;

    private BigDecimal psCounterPrice;

    private BigDecimal discount;

    private BigDecimal settlementPrice;

    private BigDecimal settlementMoney;

    /**
     * 应核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * 本次核销金额
     */
    private BigDecimal theVerificationMoney;

    private String currency;

    /**
     * The inbound and outbound stock result ids and numbers go with the in and out price and money
     * fields below.
     */
    private Long sgInResultId;

    private String sgInResultNo;

    private Long sgOutResultId;

    private String sgOutResultNo;

    private BigDecimal psCostPrice;

    private BigDecimal psCostMoney;

    private BigDecimal outPrice;

    private BigDecimal outMoney;

    private BigDecimal inPrice;

    private BigDecimal inMoney;

    private String invoiceStatus;

    private String payStatus;

    private BigDecimal invoiceMoney;

    private String invoiceNo;

    /**
     * 实付金额
     */
    private BigDecimal payMoney;

    /**
     * 未付金额
     */
    private BigDecimal notPayMoney;

    private BigDecimal psSupplyPrice;

    /**
     * 对账复核状态
     */
    private String chargeOffCheckStatus;

    /**
     * The reconciliation-check time and the checker's id and name go with chargeOffCheckStatus
     * above.
     */
    private Date chargeOffCheckTime;

    private Long chargeOffCheckUserId;

    private String chargeOffCheckUserName;

    private Date chargeTime;

    private Long chargeUserId;

    private String chargeUserName;

}

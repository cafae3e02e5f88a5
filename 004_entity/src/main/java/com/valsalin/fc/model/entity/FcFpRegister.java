/*
 * Maps one row of the fc_fp_register table through MyBatis-Plus and holds a payment record's
 * header: the payee, settlement party, company, amounts paid and deducted, unverified remainders,
 * and confirm, check and charge-off states. paymentApplyId and paymentApplyNo are kept as strings.
 * When a payment application is voided, FcPaymentApplyBiz removes that application's id and bill
 * number from these two fields. Lombok's equals and hashCode compare only the fields declared here
 * and ignore those of BaseDo.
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
 * 实付登记表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_fp_register")
public class FcFpRegister extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 来源单据
     */
    private String sourceBill;

    private Long sourceBillId;

    private String sourceBillNo;

    /**
     * 收款方
     */
    private String payee;

    /**
     * 结算对象类型
     */
    private String settlementType;

    /**
     * The settlement party's id, code and name are stored side by side on the row, so the name
     * here stays as written until the row itself is updated.
     */
    private Long settlementId;

    private String settlementCode;

    private String settlementName;

    /**
     * 所属公司
     */
    private Long mdmBelongCompanyId;

    private String mdmBelongCompanyName;

    /**
     * 是否内部 0否 1是
     */
    private Integer isInternal;

    /**
     * 供应商类别
     */
    private String supplierCategory;

    /**
     * 付款类型
     */
    private String payType;

    /**
     * 付款方式
     */
    private String payWay;

    /**
     * 实付金额
     */
    private BigDecimal payMoney;

    /**
     * 扣款金额
     */
    private BigDecimal deductionMoney;

    /**
     * 应付未核销金额
     */
    private BigDecimal shouldUnVerificationMoney;

    /**
     * 扣款未核销金额
     */
    private BigDecimal tallyUnVerificationMoney;

    /**
     * 币别
     */
    private String currency;

    /**
     * 实付时间
     */
    private Date payTime;

    /**
     * 支付流水号
     */
    private String paySerialNo;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 开户行
     */
    private String bank;

    /**
     * 确认状态
     */
    private String confirmStatus;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * The check time and the checker's id and name sit beside checkStatus above.
     */
    private Date checkTime;

    private Long checkUserId;

    private String checkUserName;

    /**
     * 核销状态
     */
    private String chargeOffStatus;

    /**
     * 付款申请单id
     */
    private String paymentApplyId;

    /**
     * 付款申请单号
     */
    private String paymentApplyNo;

    /**
     * 品牌名称(多个逗号分隔)
     */
    private String psBrandNames;

    /**
     * 备注
     */
    private String remark;

}

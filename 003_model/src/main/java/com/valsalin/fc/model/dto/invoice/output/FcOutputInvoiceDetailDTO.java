/*
 * Carries one output invoice application between layers as a plain mutable bean. Lombok generates
 * a getter and setter for every field, plus toString, equals and hashCode over all of them, so no
 * field is validated, defaulted or derived here, and each starts as null.
 */
package com.valsalin.fc.model.dto.invoice.output;

import java.math.BigDecimal;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>
 * 销项发票详情
 * 开票申请表
 * </p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class FcOutputInvoiceDetailDTO {

    /**
     * Because equals and hashCode cover every field, two instances with the same id still differ
     * if any other field differs, timestamps included.
     */
    private Long id;

    private String code;

    private Long mdmBelongCompanyId;

    private String mdmBelongCompanyName;

    private String settlementType;

    private Long settlementId;

    private String settlementNo;

    private Long mdmDepartmentId;

    private String mdmDepartmentName;

    private String settlement;

    private String invoiceTitleType;

    private String invoiceTitle;

    private String invoiceLine;

    private String invoiceType;

    private Long settlementInvoiceId;

    /**
     * 纳税人识别号
     */
    private String taxpayerIdentificationNo;

    /**
     * 纳税人识别号
     */
    private String taxpayerIdentificationNoStr;

    /**
     * The plain and Str-suffixed fields above, such as taxpayerIdentificationNo and
     * taxpayerIdentificationNoStr, are separate fields, and nothing in this class keeps them in
     * step, so each must be set on its own.
     */
    private String invoiceAddress;

    /**
     * 电话
     */
    private String invoicePhone;

    /**
     * 电话
     */
    private String invoicePhoneStr;

    private String bank;

    /**
     * toString prints every field, so bankAccount and the taxpayer number, phone and email fields
     * appear in full in any string form of this object.
     */
    private String bankAccount;

    /**
     * Amounts are BigDecimal, whose equals compares scale, so 100.0 and 100.00 in invoiceMoney
     * make two otherwise identical DTOs unequal.
     */
    private BigDecimal invoiceMoney;

    private String remark;

    private String invoiceRemark;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 邮箱
     */
    private String emailStr;

    /**
     * 收件人
     */
    private String receiverName;

    /**
     * 收件人手机号
     */
    private String receiverPhone;

    /**
     * 收件人手机号
     */
    private String receiverPhoneStr;

    /**
     * 收件人手机号哈希
     */
    private String receiverHashPhone;

    /**
     * 收件人手机号
     */
    private String receiverTominPhone;

    /**
     * 收件人地址
     */
    private String receiverAddress;

    private String redInvoiceType;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 诺诺发票流水号
     */
    private String nnSerialNo;

    /**
     * 诺诺发票PDF下载路径
     */
    private String nnPdfUrl;

    /**
     * ofd格式下载路径
     */
    private String nnOfdUrl;

    /**
     * 图片下载路径
     */
    private String nnPictureUrl;

    /**
     * 发票开票时间
     */
    private Date nnInvoiceTime;

    /**
     * 正数发票id
     */
    private Long blueInvoiceId;

    /**
     * 正数发票代码
     */
    private String blueInvoiceCode;

    /**
     * 原发票开票时间
     */
    private Date blueNnInvoiceTime;

    /**
     * 正数发票号码
     */
    private String blueInvoiceNo;

    /**
     * 申请状态
     */
    private String status;

    /**
     * 蓝票确认申请单的状态
     */
    private String applyStatus;

    /**
     * 发票开具状态
     */
    private String nnStatus;

    /**
     * nnStatusMsg and nnMsg are free text with no link to nnStatus enforced here.
     */
    private String nnStatusMsg;

    private String nnMsg;

    private BigDecimal taxMoney;

    private BigDecimal exTaxMoney;

    private String currencyType;

    private String billInfoNo;

    private String nnBillStatus;

    /**
     * Status fields are plain strings, so any value, including null, is accepted, and the set of
     * valid codes is not defined in this class.
     */
    private String billStatus;

    /**
     * 是否是抵扣发票
     */
    private Integer isDeduction;

    /**
     * 创建人用户名
     */
    private String createUserName;

    private Date createTime;

    /**
     * 修改人
     */
    private String updateUserName;

    private Date updateTime;

    /**
     * 发票规则code
     */
    private String invoiceRule;

    /**
     * 是否手工发票
     */
    private String isManual;

    /**
     * isVirtual, like isManual, is a String flag while isDeduction is an Integer, so the two kinds
     * need different null and value checks.
     */
    private String isVirtual;

    private String blueIsManual;

    private String blueIsVirtual;

    private String checker;

    private String clerk;

    private String apportionRule;

    /**
     * yetRedDeductibleMoney, like the other amounts, may be null, so arithmetic on it needs a null
     * check first.
     */
    private BigDecimal yetRedDeductibleMoney;

    private String invoiceSource;

    private String invoicingMethod;

    private String isBuyerApplyConfirmationForm;

    private String allElectronicInvoiceNumber;

    private String blueAllElectronicInvoiceNumber;

    private String invoiceKind;

    private String billUuid;

    private String redConfirmInfoCancelStatus;

    private Date confirmTime;

    private String financialConfirmStatus;

    private Date financialConfirmTime;

    /**
     * financialConfirmUserId and financialConfirmUserName are set independently, and nothing here
     * ties the name to the id.
     */
    private Long financialConfirmUserId;

    private String financialConfirmUserName;
}

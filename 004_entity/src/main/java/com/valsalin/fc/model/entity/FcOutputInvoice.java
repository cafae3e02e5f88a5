/*
 * A record of one output (sales) invoice, stored in the fc_output_invoice table through the
 * MyBatis-Plus @TableName mapping and extending BaseDo for its shared columns. Lombok @Data
 * generates a getter and setter for each field here, plus equals and hashCode, and @ToString
 * builds the text form from the same fields. Statuses are held as code strings rather than enums,
 * for example status takes "10" to "40" as its comment lists, so any value can be stored. Amounts
 * use BigDecimal to keep decimal money exact. Address, phone, email, bank account and link fields
 * carry @EnDecryptField, while receiverHashPhone and receiverTominPhone do not.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * description: 销项发票实体
 */
@Data
@ToString
@TableName("fc_output_invoice")
public class FcOutputInvoice extends BaseDo implements Serializable {

    /**
     * Java serialization compares this fixed number when it reads an object back, so bytes written
     * before a change are still accepted. Changing the value makes those earlier bytes fail to
     * load with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 销项发票主表编码
     */
    private String code;
    /**
     * 归属公司
     */
    private Long mdmBelongCompanyId;
    /**
     * 归属公司名称
     */
    private String mdmBelongCompanyName;
    /**
     * 归属部门（主体）
     */
    private Long mdmDepartmentId;
    /**
     * 归属部门名称（主体）
     */
    private String mdmDepartmentName;
    /**
     * 结算类型（与APIS返回的一致）
     */
    private String settlementType;
    /**
     * 结算单ID
     */
    private Long settlementId;
    /**
     * 结算单_发票ID
     */
    private Long settlementInvoiceId;
    /**
     * 结算单号
     */
    private String settlementNo;
    /**
     * 结算单标识
     */
    private String settlement;
    /**
     * 发票抬头类型
     */
    private String invoiceTitleType;
    /**
     * 发票抬头
     */
    private String invoiceTitle;
    /**
     * 发票品类
     */
    private String invoiceLine;
    /**
     * 发票类型
     */
    private String invoiceType;
    /**
     * 纳税人识别号
     */
    private String taxpayerIdentificationNo;
    /**
     * 注册地址
     */
    @EnDecryptField
    private String invoiceAddress;
    /**
     * 注册电话
     */
    @EnDecryptField
    private String invoicePhone;
    /**
     * 开户银行
     */
    private String bank;
    /**
     * 银行账号
     */
    @EnDecryptField
    private String bankAccount;
    /**
     * 开票金额
     */
    private BigDecimal invoiceMoney;
    /**
     * 不可抵扣金额
     */
    private BigDecimal notRedDeductibleMoney;
    /**
     * 内部备注
     */
    private String remark;
    /**
     * 发票备注
     */
    private String invoiceRemark;
    /**
     * 收票人邮箱
     */
    @EnDecryptField
    private String email;
    /**
     * 收件人名称
     */
    private String receiverName;
    /**
     * 收件人电话
     */
    @EnDecryptField
    private String receiverPhone;
    /**
     * 收件人手机号加密
     */
    private String receiverHashPhone;
    /**
     * 收件人原始手机号
     */
    private String receiverTominPhone;
    /**
     * 收件人收货地址
     */
    @EnDecryptField
    private String receiverAddress;
    /**
     * 红冲发票抬头类型
     */
    private String redInvoiceType;
    /**
     * 红冲发票代码
     */
    private String invoiceCode;
    /**
     * 红冲发票号码
     */
    private String invoiceNo;
    /**
     * 原始订单号
     */
    private String orderNo;
    /**
     * 请求流水号
     */
    private String nnSerialNo;
    /**
     * 红字信息表PDF地址
     */
    @EnDecryptField
    private String nnPdfUrl;
    /**
     * 红字信息表OFD地址
     */
    @EnDecryptField
    private String nnOfdUrl;
    /**
     * 红字信息表图片地址
     */
    @EnDecryptField
    private String nnPictureUrl;
    /**
     * 红字信息表纸质件PDF地址
     */
    @EnDecryptField
    private String nnPaperPdfUrl;
    /**
     * 开票时间
     */
    private Date nnInvoiceTime;
    /**
     * 蓝票ID
     */
    private Long blueInvoiceId;
    /**
     * 蓝冲发票的发票代码
     */
    private String blueInvoiceCode;
    /**
     * 蓝冲发票的发票号码
     */
    private String blueInvoiceNo;
    /**
     * 状态【10未开票，20开票中，30已开票，35已换开，40已作废】
     */
    private String status;
    /**
     * 申请状态【开票中、已开票、开票失败、已取消开票】
     */
    private String applyStatus;
    /**
     * 发票状态【00:未同步开票;01:同步成功;02:同步失败，重推;03:协议撤销状态不可开票】
     */
    private String nnStatus;
    /**
     * 发票状态信息
     */
    private String nnStatusMsg;
    /**
     * 自定义字段（原子系统蓝冲原因）
     */
    private String nnMsg;
    /**
     * 红票税额
     */
    private BigDecimal taxMoney;
    /**
     * 红票不含税金额
     */
    private BigDecimal exTaxMoney;
    /**
     * 发票币种【与APIS分公司主体一致】
     */
    private String currencyType;
    /**
     * 开票单号
     */
    private String billInfoNo;
    /**
     * 开票信息同步结果
     */
    private String nnBillStatus;
    /**
     * 开票信息结果
     */
    private String billStatus;
    /**
     * 开票单申请状态【开票中、已开票、已取消开票】
     */
    private String applyBillInfoStatus;
    /**
     * 金额是否抵扣完
     */
    private Integer isDeduction;
    /**
     * 原单据号（结算单号,售后单号）
     */
    private String billNo;
    /**
     * 开票人
     */
    private String clerk;
    /**
     * 复核人
     */
    private String checker;
    /**
     * 分票规则
     */
    private String invoiceRule;
    /**
     * 是否手动填写
     */
    private String isManual;
    /**
     * 是否虚拟订单
     */
    private String isVirtual;
    /**
     * 分摊规则
     */
    private String apportionRule;
    /**
     * 开票来源
     */
    private String invoiceSource;
    /**
     * 开票方式
     */
    private String invoicingMethod;

    /**
     * 是否购方申请确认表
     */
    private String isBuyerApplyConfirmationForm;
    /**
     * 全电发票号码
     */
    private String allElectronicInvoiceNumber;

    /**
     * 蓝冲发票的全电发票号码
     */
    private String blueAllElectronicInvoiceNumber;
    /**
     * 发票类别/类型
     */
    private String invoiceKind;
    /**
     * 电票
     */
    private String billUuid;
    /**
     * Held as a java.util.Date, which stores an instant to the millisecond. It has no doc comment
     * and is separate from financialConfirmTime further down; nothing in this class ties the two
     * together or sets either one. Like every other field here, it gets a Lombok getter and
     * setter.
     */
    private Date confirmTime;

    /**
     * 是否内购
     */
    private String isInternal;

    /**
     * 财务确认状态【已确认】
     */
    private String financialConfirmStatus;
    /**
     * 财务确认时间
     */
    private Date financialConfirmTime;
    /**
     * 财务确认人id
     */
    private Long financialConfirmUserId;
    /**
     * 财务确认人名称
     */
    private String financialConfirmUserName;

}

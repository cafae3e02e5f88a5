/*
 * Holds the detail of one output invoice as plain fields: owning organisation and department, the
 * settlement it was raised from, invoice title and bank data, amounts and tax, receiver contact
 * data, the nn fields (serial number, file paths, time, status and messages), links to an original
 * blue invoice for red reversals, and the statuses of the billing application. It has no behaviour
 * of its own. Lombok generates the accessors, and fastjson annotations decide how amounts and
 * times are written to JSON. Because fastjson reads the getters, each field name becomes a JSON
 * key, so renaming a field changes the output contract.
 */
package com.valsalin.fc.api.model.vo.invoice;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class FcOutputInvoiceDetailVO {
    /**
     * 主键
     */
    private Long id;

    /**
     * 单据号
     */
    private String code;

    /**
     * 所属机构id
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属组织名称
     */
    private String mdmBelongCompanyName;

    /**
     * 结算单类型
     */
    private String settlementType;

    /**
     * 结算单id
     */
    private Long settlementId;

    /**
     * 结算单号
     */
    private String settlementNo;

    /**
     * 结算名称
     */
    private String settlement;

    /**
     * 所属部门id
     */
    private Long mdmDepartmentId;

    /**
     * 所属部门名称
     */
    private String mdmDepartmentName;

    /**
     * 抬头类型
     */
    private String invoiceTitleType;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 发票路线
     */
    private String invoiceLine;

    /**
     * 开票类型
     */
    private String invoiceType;

    /**
     * 订单发票信息id
     */
    private Long settlementInvoiceId;

    /**
     * 纳税人识别号
     */
    private String taxpayerIdentificationNo;

    /**
     * 地址
     */
    private String invoiceAddress;

    /**
     * 电话
     */
    private String invoicePhone;

    /**
     * 开户行
     */
    private String bank;

    /**
     * 账户
     */
    private String bankAccount;

    /**
     * 开票金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal invoiceMoney;

    /**
     * 备注
     */
    private String remark;

    /**
     * 发票备注
     */
    private String invoiceRemark;

    /**
     * 收票人邮箱
     */
    private String email;

    /**
     * 收票人姓名
     */
    private String receiverName;

    /**
     * 收票人手机
     */
    private String receiverPhone;

    /**
     * 收票人手机(包含明文)
     */
    private String receiverHashPhone;

    /**
     * 收票人隐藏手机
     */
    private String receiverTominPhone;

    /**
     * 收票人地址
     */
    private String receiverAddress;

    /**
     * 红冲类型
     */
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
     * nn流水号
     */
    private String nnSerialNo;

    /**
     * nn发票的pdf路径
     */
    private String nnPdfUrl;

    /**
     * nn发票的ofd路径
     */
    private String nnOfdUrl;

    /**
     * nn发票的图片路径
     */
    private String nnPictureUrl;

    /**
     * nn开票时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date nnInvoiceTime;

    /**
     * 蓝票id
     */
    private Long blueInvoiceId;

    /**
     * 蓝票发票代码
     */
    private String blueInvoiceCode;

    /**
     * 蓝票发票号码
     */
    private String blueInvoiceNo;

    /**
     * 蓝票nn开票时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date blueNnInvoiceTime;

    /**
     * 发票状态
     */
    private String status;

    /**
     * 生成方式
     */
    private String applyStatus;

    /**
     * nn开票状态:
     */
    private String nnStatus;

    /**
     * nn开票状态信息:
     */
    private String nnStatusMsg;

    /**
     * nn开票信息:
     */
    private String nnMsg;

    /**
     * 税额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal taxMoney;

    /**
     * 未税金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal exTaxMoney;

    /**
     * 结算币种
     */
    private String currencyType;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 更新人
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;

    /**
     * 待开票状态;NN0-0，NN0-1待冲销，NN0-2已冲销，NN0-3，预占中，NN0-4已认领，NN0-20部门审核拒绝，NN0-21财务审核拒绝
     */
    private String nnBillStatus;

    /**
     * 所属开票申请单号
     */
    private String billInfoNo;

    /**
     * 待开票申请单状态 0:初始 1:待审核 2:待开票 3:待付款 10:已完成 90:已作废 99:待作废
     */
    private String billStatus;

    /**
     * 是否可抵扣 1:是 0：否
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Integer isDeduction;

    /**
     * 汇聚开票的拆票规则:
     */
    private String invoiceRule;

    /**
     * 复核人:
     */
    private String checker;

    /**
     * 开票人:
     */
    private String clerk;

    /**
     * 是否手工发票:
     */
    private String isManual;

    /**
     * 是否虚拟发票:
     */
    private String isVirtual;

    /**
     * 蓝票是否手工发票:
     */
    private String blueIsManual;

    /**
     * 蓝票是否虚拟发票:
     */
    private String blueIsVirtual;

    /**
     * 汇聚开票的分摊规则:
     */
    private String apportionRule;

    /**
     * 已税金额:
     */
    private BigDecimal yetRedDeductibleMoney;

    /**
     * 发票来源 01外部导入 02内部开票
     */
    private String invoiceSource;

    /**
     * 开票方式  01汇聚开票 02历史补录 03笔笔开票
     */
    private String invoicingMethod;

    /**
     * 之申请红字确认单状态 0:未申请 1:已申请 2:已确认
     */
    private String isBuyerApplyConfirmationForm;

    /**
     * 全电发票全电发票号码
     */
    private String allElectronicInvoiceNumber;

    /**
     * 全电发票蓝票全电发票号码
     */
    private String blueAllElectronicInvoiceNumber;

    /**
     * 发票种类 票类 （1：数电专票 2：数电普票  3：纸电专票 4：纸电普票 5 ：货运票 6：通行费 7：出入境票）
     */
    private String invoiceKind;

    /**
     * 发票标识uuid
     */
    private String billUuid;

    /**
     * 红字发票通知单撤销状态
     */
    private String redConfirmInfoCancelStatus;

    /**
     * 申请红冲确认单时间
     */
    private Date confirmTime;
}

package com.valsalin.fc.model.dto.ar;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 其他应收费用关联的销项发票
 */
@Data
public class FcOtherArAssociatedInvoiceDTO {

    /**
     * ID
     */
    private Long id;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 开票申请表ID
     */
    private Long fcOutputInvoiceId;

    /**
     * 开票申请bp号
     */
    private String code;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 开票时间
     */
    private Date nnInvoiceTime;

    /**
     * 状态
     */
    private String status;

    /**
     * 应收账款明细ID
     */
    private Long fcArExpenseId;

    /**
     * 开票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人
     */
    private Long createUserId;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 数据隔离字段-公司id
     */
    private Long sysCompanyId;

    /**
     * 数据隔离字段-部门id
     */
    private Long sysDepartId;

    /**
     * 数据隔离字段-拥有人id
     */
    private Long ownerUserId;

    /**
     * 数据隔离字段-拥有人
     */
    private String ownerUserName;

    /**
     * 修改人Id
     */
    private Long updateUserId;

    /**
     * 修改人名称
     */
    private String updateUserName;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 是否已经删除，1是已删除，0是未删除
     */
    private Integer isDelete;

    /**
     * 所属公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 供货结算类型（字典：结算类型）
     */
    private String settlementType;

    /**
     * 供货结算申请单编号
     */
    private String settlementNo;

    /**
     * 发票抬头类型 （字典：发票抬头类型0单位   1个人）
     */
    private String invoiceTitleType;

    /**
     * 数电发票专属号码
     */
    private String invoiceLine;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 纳税人识别号
     */
    private String taxpayerIdentificationNo;

    /**
     * 发票收件人地址
     */
    private String invoiceAddress;

    /**
     * 发票收件人号码
     */
    private String invoicePhone;

    /**
     * 开户行
     */
    private String bank;

    /**
     * 银行账号
     */
    private String bankAccount;

    /**
     * 发票接收邮箱
     */
    private String email;

    /**
     * 收件人
     */
    private String receiverName;

    /**
     * 收件人电话
     */
    private String receiverPhone;

    /**
     * 收件人地址
     */
    private String receiverAddress;

    /**
     * 蓝字发票代码
     */
    private String blueInvoiceCode;

    /**
     * 蓝字发票号码
     */
    private String blueInvoiceNo;

    /**
     * 发票申请状态（字典：发票申请状态）
     */
    private String invoiceStatus;

    /**
     * 开票备注
     */
    private String remark;

    /**
     * 开票日期
     */
    private Date invoiceDate;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 电子发票开票返回结果描述
     */
    private String nnMsg;

    /**
     * 业务单据编号
     */
    private String billNo;

    /**
     * 货运计划
     */
    private String sourceBill;

    /**
     * 货运类型
     */
    private String sourceBillType;

    /**
     * 货运计划编号
     */
    private String sourceBillNo;

    /**
     * 开单日期
     */
    private Date billDate;

    /**
     * 审批通过日期
     */
    private Date checkTime;

    /**
     * 费用项名称
     */
    private String mdmExpenseName;

    /**
     * 商品信息 SPU名称
     */
    private String psSpuName;

    /**
     * 商品信息 SKU名称
     */
    private String psSkuName;

    /**
     * 商品信息  SKU 规格
     */
    private String psSkuSpecValue;

    /**
     * 数量
     */
    private BigDecimal settlementQty;

    /**
     * 含税单价
     */
    private BigDecimal settlementPrice;

    /**
     * 含税金额
     */
    private BigDecimal settlementMoney;

    /**
     * 货品名称
     */
    private String invoiceItemName;

    /**
     * 税目 税目（货物：字典：品牌商商品税目；费用：税目）
     */
    private String mdmTaxCode;

    /**
     * 税率
     */
    private String mdmExpenseTaxRate;

    /**
     * 货品品牌
     */
    private String psBrandName;

    /**
     * 货品分类
     */
    private String psSpuClassify;

    /**
     * 商品SPU编码
     */
    private String psSpuCode;

    /**
     * 商品SKU编码
     */
    private String psSkuCode;

    /**
     * 商品单位
     */
    private String psUnit;

    /**
     * 商品零售价
     */
    private BigDecimal psCounterPrice;

    /**
     * 商品供应价
     */
    private BigDecimal psSupplyPrice;

    /**
     * 币种
     */
    private String currency;

    /**
     * 退款类型（是否返现：字典IsRefundCash:0无现金1有现金）
     */
    private String refundType;

    /**
     * 责任部门,产生客服费的部门
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 业务打单员的部门
     */
    private String orgSalesmanDeptName;

    /**
     * 是否售后单       售后单是：1     售后单否：0
     */
    private String isAfterSale;

    /**
     * 售后单所属订单编号
     */
    private String ocOrderInfoCode;

    /**
     * 开票数量
     */
    private BigDecimal invoiceNum;

    /**
     * 结算名称
     */
    private String settlementName;

    /**
     * 最新实际开票金额
     */
    private BigDecimal nowInvoiceMoney;

    /**
     * 结算编号
     */
    private String settlementCode;

    /**
     * 同税收编码
     */
    private String taxCode;

    /**
     * 原销售单编号
     */
    private String salesBillCode;

    /**
     * 红冲方式（0零数1正数）
     */
    private String redInvoiceType;

    /**
     * 销售人员名称
     */
    private String orgSalesmanName;

    /**
     * 是否内部预存 0：否，1：是
     */
    private Integer isInternal;

    /**
     * 零售额不含税
     */
    private BigDecimal counterAmount;

    /**
     * 折扣金额
     */
    private BigDecimal discountMoney;
}

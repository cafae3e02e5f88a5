/*
 * Carries one expense line of an output invoice as a flat, mutable record: source-document
 * references, settlement and expense type, brand and SKU data, salesman and department, cost,
 * invoicing and receipt progress, and invoice print fields. Lombok generates the accessors,
 * equality and toString, so the class holds no logic of its own. Fastjson annotations decide the
 * wire format. Totals described in the field comments, such as unpaid or uninvoiced money, are not
 * computed here, so whoever fills the object must set them consistently with settlement money.
 */
package com.valsalin.fc.api.model.vo.invoice;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Equality and hash code cover every field, and the setters can change any field after
 * construction, so an instance used as a hash key or set member is lost if any field is changed
 * afterwards. When Fastjson serializes the object, BigDecimal fields marked with
 * ToStringSerializer become JSON strings, which keeps their scale: 0.10 becomes "0.10" rather than
 * 0.1. The BigDecimal fields without that serializer stay JSON numbers: settlementQty,
 * psCounterPrice, invoiceUnitPrice, invoiceNum and invoiceMoney. invoiceDate, createTime and
 * updateTime are written with seconds. billDate and checkTime keep only the day, so 2-digit hours
 * are dropped on output. taxRate is a String, unlike the numeric mdmExpenseTaxRate.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class FcOutputInvoiceExpenseDetailVO {
    /**
     * id
     */
    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 业务单据类型
     */
    private String orderType;

    /**
     * 来源单据 字典值
     */
    private String sourceBill;

    /**
     * 来源单据类型: 发货单/售后单/售后直接赔付单
     */
    private String sourceBillType;

    /**
     * 单据类型：商品/赠品
     */
    private String settlementType;

    /**
     * 结算方式 字典值：现结/记账
     */
    private String settlementWay;

    /**
     * 结算方式 编码
     */
    private String settlementCode;

    /**
     * 结算方式 名称
     */
    private String settlement;

    /**
     * 结算方式id
     */
    private Long settlementId;

    /**
     * 费用类型税率(%)
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal mdmExpenseTaxRate;

    /**
     * 费用类型 名称
     */
    private String mdmExpenseName;

    /**
     * 费用类型 编码
     */
    private String mdmExpenseCode;

    /**
     * 费用类型id
     */
    private Long mdmExpenseId;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 开票日期
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date invoiceDate;

    /**
     * 承认日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date billDate;

    /**
     * 发货日期=来源单据.审核时间(审核时间)
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date checkTime;

    /**
     * 品牌名称=来源单据.品牌名称
     */
    private String psBrandName;

    /**
     * 品牌Logo=来源单据.品牌Logo
     */
    private String psBrandLogo;

    /**
     * 商品编码
     */
    private String psSkuCode;

    /**
     * 产品类型
     */
    private String psSpuType;

    /**
     * 成品分类
     */
    private String psSpuClassify;

    /**
     * spu_id
     */
    private Long psSpuId;

    /**
     * spu_编号
     */
    private String psSpuCode;

    /**
     * spu_信息
     */
    private String psSpuName;

    /**
     * sku_id
     */
    private Long psSkuId;

    /**
     * sku_信息
     */
    private String psSkuName;

    /**
     * sku_条形码
     */
    private String psBarCode;

    /**
     * 开票名称
     */
    private String psSpuInvoiceName;

    /**
     * 是否赠品：是/否
     */
    private String isGift;

    /**
     * 管理建反类型 字典值
     */
    private String mcType;

    /**
     * 订单数量
     */
    private Integer orderQty;

    /**
     * 结算数量 =来源单据明细.结算数量
     */
    private BigDecimal settlementQty;

    /**
     * 单位=来源单据.系统单位
     */
    private String psUnit;

    /**
     * 吊牌价
     */
    private BigDecimal psCounterPrice;

    /**
     * 供货价
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal psSupplyPrice;

    /**
     * 折扣=来源单据.结算折扣
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal discount;

    /**
     * 结算价格=来源单据.结算单价
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal settlementPrice;

    /**
     * 订单金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal orderMoney;

    /**
     * 结算金额=来源单据.结算金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal settlementMoney;

    /**
     * 币种=来源单据.币种
     */
    private String currency;

    /**
     * 退货类型(退货单专用)
     */
    private String refundType;

    /**
     * 审核状态=来源单据.审核状态
     */
    private String checkStatus;

    /**
     * 业务员id
     */
    private Long orgSalesmanId;

    /**
     * 业务员系统编号
     */
    private String orgSalesmanThirdCode;

    /**
     * 业务员名称
     */
    private String orgSalesmanName;

    /**
     * 业务员所在部门id
     */
    private Long orgSalesmanDeptId;

    /**
     * 业务员所在部门系统编号
     */
    private String orgSalesmanDeptThirdCode;

    /**
     * 业务员所在部门名称
     */
    private String orgSalesmanDeptName;

    /**
     * 渠道归属部门id
     */
    private Long orgSalesmanCauseDeptId;

    /**
     * 渠道归属部门系统编号
     */
    private String orgSalesmanCauseDeptThirdCode;

    /**
     * 渠道归属部门名称
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 所属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 是否为售后商品：是/否=发货单明细：是否售后商品
     */
    private String isAfterSale;

    /**
     * 核算价格=来源单据明细.核算价格 (实时)
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal psCostPrice;

    /**
     * 核算金额=结算数量*核算单价
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal psCostMoney;

    /**
     * 核算币种=来源单据.核算币种
     */
    private String costCurrency;

    /**
     * 已开票金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal yetInvoiceMoney;

    /**
     * 已开票id
     */
    private Long fcOutputInvoiceId;

    /**
     * 未开票金额=结算金额-已开票金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal notInvoiceMoney;

    /**
     * 是否开票：未开票、部分开票、开票、无需开票
     */
    private String invoiceStatus;

    /**
     * 已到款金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal yetReceiveMoney;

    /**
     * 未到款金额=结算金额-已到款金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal notReceiveMoney;

    /**
     * 是否到款：已到款、部分到款、未到款
     */
    private String officialReceiptStatus;

    /**
     * 应收id
     */
    private Long fcArRegisterId;

    /**
     * 开票单号
     */
    private String fcOutputInvoiceNo;

    /**
     * 应收费用id
     */
    private Long fcArExpenseId;

    /**
     * 创建者
     */
    private String createUserName;

    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 更新者
     */
    private String updateUserName;

    /**
     * 更新时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;
    /**
     * 发票单价(含税)
     */
    private BigDecimal invoiceUnitPrice;

    /**
     * 发票数量
     */
    private BigDecimal invoiceNum;

    /**
     * 发票名称
     */
    private String invoiceItemName;

    /**
     * 税率(%) 含税才有值
     */
    private String taxRate;

    /**
     * 开票商品编码 含税才有值
     */
    private String taxCode;

    /**
     * 金额(含税)
     */
    private BigDecimal invoiceMoney;

    /**
     * 付款方
     */
    private String payer;

    /**
     * 付款方来源类型
     */
    private String payerType;

    /**
     * 关联实际抬头
     */
    private String actualSingle;

    /**
     * 关联实际抬头id
     */
    private Long actualSingleId;

    /**
     * 关联实际抬头类型
     */
    private String actualSingleType;

    /**
     * 订单来源=来源单据.订单来源
     */
    private String orderSource;


}

/*
 * Carries one detail line of a supplier payable or input invoice between layers as a plain data
 * holder, with no behaviour of its own. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString from every field, so adding or removing a field changes all of them. The
 * fields group into links to the parent and source documents, settlement party, warehouse,
 * company, brand and product data, then quantities, prices and money, then invoice, payment,
 * write-off and charge status. Every field uses a boxed or reference type, so null means a value
 * was never set, not zero.
 */
package com.valsalin.fc.api.model.vo.invoice;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 供应商应付单明细表
 * </p>
 *
 */
@lombok.Data
public class FcInputInvoiceExpenseDetailVO implements Serializable {
    /**
     * Pinned so that Java serialization still accepts instances written before a field change;
     * changing this number makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1630107717826505330L;

    /**
     * Lombok's equals and hashCode compare every field, not just this id, so two objects with the
     * same id but any different amount or status are unequal. For example, if only settlementMoney
     * differs, as 10 against 12, they are unequal and would both stay in a HashSet.
     */
    private Long id;

    /**
     * 供应商应付单主表
     */
    private Long fcInputInvoiceId;

    /**
     * 供应商应付单明细表
     */
    private Long fcApExpenseId;

    /**
     * 单据金额
     */
    private BigDecimal detailInvoiceMoney;

    /**
     * 对账单号
     */
    private String billNo;

    /**
     * 单据类型
     */
    private String orderType;

    /**
     * 来源单据
     */
    private String sourceBill;

    /**
     * 源单类型
     */
    private String sourceBillType;

    /**
     * 源单Id
     */
    private Long sourceBillId;

    /**
     * 源单号
     */
    private String sourceBillNo;

    /**
     * 对账日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date billDate;

    /**
     * 审核日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date auditDate;

    /**
     * 开票日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date invoiceDate;

    /**
     * 结算方式
     */
    private String settlementType;

    /**
     * 结算主体ID
     */
    private Long settlementId;

    /**
     * 结算主体编码
     */
    private String settlementCode;

    /**
     * 结算主体名称
     */
    private String settlementName;

    /**
     * 所属收发货仓库
     */
    private Long mdmChargeId;

    /**
     * 所属收发货仓库 编码
     */
    private String mdmChargeCode;

    /**
     * 所属收发货仓库 简称
     */
    private String mdmChargeName;

    /**
     * 所属公司ID
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司
     */
    private String mdmBelongCompanyName;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌 编码集合
     */
    private String psBrandCode;

    /**
     * 品牌名称集合
     */
    private String psBrandName;

    /**
     * 品牌LOGO
     */
    private String psBrandLogo;

    /**
     * SPU类型
     */
    private String psSpuType;

    /**
     * 商品Id
     */
    private Long psSpuId;

    /**
     * 商品编码
     */
    private String psSpuCode;

    /**
     * 商品名称
     */
    private String psSpuName;

    /**
     * 平台sku id
     */
    private Long psSkuId;

    /**
     * sku编码
     */
    private String psSkuCode;

    /**
     * sku名称
     */
    private String psSkuName;

    /**
     * 条形码
     */
    private String psBarCode;

    /**
     * 商品单位
     */
    private String psUnit;

    /**
     * 商品数量
     */
    private Integer orderQty;

    /**
     * 结算数量
     */
    private BigDecimal settlementQty;

    /**
     * 零售价
     */
    private BigDecimal psCounterPrice;

    /**
     * 结算折扣
     */
    private BigDecimal discount;

    /**
     * 结算单价
     */
    private BigDecimal settlementPrice;

    /**
     * 结算金额
     */
    private BigDecimal settlementMoney;

    /**
     * 结算币种
     */
    private String currency;

    /**
     * 核对状态 CheckStatusEnum
     */
    private String checkStatus;

    /**
     * 来源入库单Id
     */
    private Long sgInResultId;

    /**
     * 来源入库单号
     */
    private String sgInResultNo;

    /**
     * 来源出库单Id
     */
    private Long sgOutResultId;

    /**
     * 来源出库单号
     */
    private String sgOutResultNo;

    /**
     * 成本单价
     */
    private BigDecimal psCostPrice;

    /**
     * 成本金额
     */
    private BigDecimal psCostMoney;

    /**
     * 出库单价
     */
    private BigDecimal outPrice;

    /**
     * 出库金额
     */
    private BigDecimal outMoney;

    /**
     * 入库单价
     */
    private BigDecimal inPrice;

    /**
     * 入库金额
     */
    private BigDecimal inMoney;

    /**
     * 开票状态 InvoiceStatusEnum
     */
    private String invoiceStatus;

    /**
     * 付款状态
     */
    private String payStatus;

    /**
     * 已开票(红冲)金额
     */
    private BigDecimal invoiceMoney;
    /**
     * 系统票据号
     */
    private String systemInvoiceCode;

    /**
     * 票据号
     */
    private String actualInvoiceNo;

    /**
     * 供货单价
     */
    private BigDecimal psSupplyPrice;

    /**
     * 已付款(红冲)金额
     */
    private BigDecimal payMoney;

    /**
     * 未付款（已付款）金额
     */
    private BigDecimal notPayMoney;

    /**
     * 核销时间
     */
    private Date chargeOffCheckTime;

    /**
     * 核销人Id
     */
    private Long chargeOffCheckUserId;

    /**
     * 核销人
     */
    private String chargeOffCheckUserName;

    /**
     * 核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * Stored apart from verificationMoney, and nothing in this class keeps the two in step. The
     * generated equals uses BigDecimal.equals, which also compares scale, so 1.0 and 1.00 make two
     * objects unequal even though the amounts are the same; compareTo treats them as equal. The
     * same applies to every BigDecimal field.
     */
    private BigDecimal theVerificationMoney;

    /**
     * 挂账时间
     */
    private Date chargeTime;

    /**
     * 挂账人Id
     */
    private Long chargeUserId;

    /**
     * 挂账人
     */
    private String chargeUserName;
}

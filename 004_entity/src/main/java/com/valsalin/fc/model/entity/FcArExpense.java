package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Rows map to the fc_ar_expense table. Changes are logged to fc_log under the name 应收费用, and
 * inserts are logged as well as updates. Almost every field is marked isExclude, so only the few
 * fields that carry a fieldDesc show up in that change log.
 */
@TableName("fc_ar_expense")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "应收费用", isInsertEnabled = true)
public class FcArExpense extends BaseDo implements Serializable {

    /**
     * Keep this value fixed. Changing it makes instances serialized earlier fail to deserialize
     * into this class.
     */
    private static final long serialVersionUID = 1L;

    @BizLogField(isExclude = true)
    private Long id;
    @BizLogField(isExclude = true)
    private String tid;
    @BizLogField(isExclude = true)
    private String oid;
    @BizLogField(isExclude = true)
    private String numId;
    @BizLogField(isExclude = true)
    private String billNo;
    @BizLogField(isExclude = true)
    private Long sourceBillId;
    @BizLogField(isExclude = true)
    private String sourceBillNo;
    @BizLogField(isExclude = true)
    private String orderType;
    @BizLogField(isExclude = true)
    private String sourceBill;
    @BizLogField(isExclude = true)
    private String sourceBillType;
    @BizLogField(isExclude = true)
    private Date billDate;
    @BizLogField(isExclude = true)
    private String settlementWay;
    @BizLogField(isExclude = true)
    private String settlementType;
    @BizLogField(isExclude = true)
    private Long settlementId;
    @BizLogField(isExclude = true)
    private String settlementCode;
    @BizLogField(isExclude = true)
    private String settlementName;
    /**
     * The selector keys are the stored codes, not the rates. A stored "1" is logged as 6% and "2"
     * as 13%. Any other value has no label in the map. The field is a String, so the codes are
     * compared as text.
     */
    @BizLogField(fieldDesc = "费用税率", logValueParser = "SelectorLogValueParser", parserParams = "{1:'6%',2:'13%'}")
    private String mdmExpenseTaxRate;
    @BizLogField(isExclude = true)
    private String mdmExpenseName;
    @BizLogField(isExclude = true)
    private String mdmExpenseCode;
    /**
     * Logged with its raw value, because no parser is given.
     */
    @BizLogField(fieldDesc = "税收分类编码")
    private String mdmTaxCode;
    @BizLogField(isExclude = true)
    private Long mdmExpenseId;
    @BizLogField(isExclude = true)
    private Long psBrandId;
    @BizLogField(isExclude = true)
    private String psBrandCode;
    @BizLogField(isExclude = true)
    private Date invoiceDate;
    @BizLogField(isExclude = true)
    private String psBrandName;
    @BizLogField(isExclude = true)
    private String psBrandLogo;
    @BizLogField(isExclude = true)
    private String psSkuCode;
    @BizLogField(isExclude = true)
    private String sourceSkuCode;
    @BizLogField(isExclude = true)
    private String psSpuType;
    @BizLogField(isExclude = true)
    private String psSpuClassify;
    @BizLogField(isExclude = true)
    private Long psSpuId;
    @BizLogField(isExclude = true)
    private String psSpuCode;
    @BizLogField(isExclude = true)
    private String psSpuName;
    @BizLogField(isExclude = true)
    private Long psSkuId;
    @BizLogField(isExclude = true)
    private String psSkuName;
    @BizLogField(isExclude = true)
    private String psBarCode;
    /**
     * Logged with its raw value, so edits to the invoice item name appear in fc_log.
     */
    @BizLogField(fieldDesc = "发票项目名称")
    private String psSpuInvoiceName;
    @BizLogField(isExclude = true)
    private String psSkuSpecValue;
    @BizLogField(isExclude = true)
    private String isGift;
    @BizLogField(isExclude = true)
    private String mcType;
    /**
     * Quantities are BigDecimal, but orderDifferenceQty is Integer. Mixing them needs an explicit
     * conversion, and fractional quantities cannot be carried into orderDifferenceQty.
     */
    @BizLogField(isExclude = true)
    private BigDecimal orderQty;
    @BizLogField(isExclude = true)
    private BigDecimal settlementQty;
    @BizLogField(isExclude = true)
    private String psUnit;
    @BizLogField(isExclude = true)
    private BigDecimal psCounterPrice;
    @BizLogField(isExclude = true)
    private BigDecimal psCounterAmount;
    @BizLogField(isExclude = true)
    private BigDecimal psSupplyPrice;
    @BizLogField(isExclude = true)
    private BigDecimal discount;
    @BizLogField(isExclude = true)
    private BigDecimal settlementPrice;
    /**
     * Money values are BigDecimal. Compare them with compareTo rather than equals, because equals
     * treats 10.0 and 10.00 as different.
     */
    @BizLogField(isExclude = true)
    private BigDecimal orderMoney;
    @BizLogField(isExclude = true)
    private BigDecimal settlementMoney;
    @BizLogField(isExclude = true)
    private BigDecimal beforeDiscountMoney;
    @BizLogField(isExclude = true)
    private BigDecimal discountMoney;
    @BizLogField(isExclude = true)
    private BigDecimal redDeductibleMoney;
    @BizLogField(isExclude = true)
    private BigDecimal notRedDeductibleMoney;
    @BizLogField(isExclude = true)
    private String currency;
    @BizLogField(isExclude = true)
    private String refundType;
    @BizLogField(isExclude = true)
    private String checkStatus;
    @BizLogField(isExclude = true)
    private Date checkTime;
    @BizLogField(isExclude = true)
    private Long checkUserId;
    @BizLogField(isExclude = true)
    private String checkUserName;
    @BizLogField(isExclude = true)
    private Long orgSalesmanId;
    @BizLogField(isExclude = true)
    private String orgSalesmanThirdCode;
    @BizLogField(isExclude = true)
    private String orgSalesmanName;
    @BizLogField(isExclude = true)
    private Long orgSalesmanDeptId;
    @BizLogField(isExclude = true)
    private String orgSalesmanDeptThirdCode;
    @BizLogField(isExclude = true)
    private String orgSalesmanDeptName;
    @BizLogField(isExclude = true)
    private Long orgSalesmanCauseDeptId;
    @BizLogField(isExclude = true)
    private String orgSalesmanCauseDeptThirdCode;
    @BizLogField(isExclude = true)
    private String orgSalesmanCauseDeptName;
    @BizLogField(isExclude = true)
    private Long mdmBelongCompanyId;
    @BizLogField(isExclude = true)
    private String mdmBelongCompanyName;
    @BizLogField(isExclude = true)
    private String isAfterSale;
    @BizLogField(isExclude = true)
    private Long ocOrderInfoId;
    @BizLogField(isExclude = true)
    private String ocOrderInfoCode;
    @BizLogField(isExclude = true)
    private Long sgInResultId;
    @BizLogField(isExclude = true)
    private String sgInResultNo;
    @BizLogField(isExclude = true)
    private Long sgOutResultId;
    @BizLogField(isExclude = true)
    private String sgOutResultNo;
    @BizLogField(isExclude = true)
    private BigDecimal psCostPrice;
    @BizLogField(isExclude = true)
    private BigDecimal psCostMoney;
    @BizLogField(isExclude = true)
    private BigDecimal outPrice;
    @BizLogField(isExclude = true)
    private BigDecimal outMoney;
    @BizLogField(isExclude = true)
    private BigDecimal inPrice;
    @BizLogField(isExclude = true)
    private BigDecimal inMoney;
    @BizLogField(isExclude = true)
    private String costCurrency;
    /**
     * This field and notInvoiceMoney are kept as separate columns. Updating one does not change
     * the other, so code that moves invoiced money has to write both.
     */
    @BizLogField(isExclude = true)
    private BigDecimal yetInvoiceMoney;
    /**
     * 销项发票id
     */
    @BizLogField(isExclude = true)
    private String fcOutputInvoiceId;
    @BizLogField(isExclude = true)
    private BigDecimal notInvoiceMoney;
    @BizLogField(isExclude = true)
    private String invoiceStatus;
    /**
     * As with the invoice amounts, the received and not-received amounts are separate columns.
     * Each must be written on its own.
     */
    @BizLogField(isExclude = true)
    private BigDecimal yetReceiveMoney;
    @BizLogField(isExclude = true)
    private BigDecimal notReceiveMoney;
    @BizLogField(isExclude = true)
    private String officialReceiptStatus;
    @BizLogField(isExclude = true)
    private Long fcArRegisterId;
    @BizLogField(isExclude = true)
    private String fcOutputInvoiceNo;
    /**
     * This is a Long id of another row of this same entity type, distinct from the primary key id.
     */
    @BizLogField(isExclude = true)
    private Long fcArExpenseId;
    @BizLogField(isExclude = true)
    private String remark;
    @BizLogField(isExclude = true)
    private String invoiceNo;
    @BizLogField(isExclude = true)
    private Long sgWarehouseId;
    @BizLogField(isExclude = true)
    private String sgWarehouseCode;
    @BizLogField(isExclude = true)
    private String sgWarehouseName;
    @BizLogField(isExclude = true)
    private BigDecimal grossProfit;
    @BizLogField(isExclude = true)
    private BigDecimal grossProfitRate;
    @BizLogField(isExclude = true)
    private BigDecimal operatorProfit;
    @BizLogField(isExclude = true)
    private BigDecimal operatorProfitRate;
    @BizLogField(isExclude = true)
    private String payer;
    @BizLogField(isExclude = true)
    private String payerType;
    @BizLogField(isExclude = true)
    private String customerOrderCode;
    @BizLogField(isExclude = true)
    private String isHistoryOrder;
    /**
     * An Integer may be null on rows where the column was never filled. Unboxing it directly would
     * throw a NullPointerException.
     */
    @BizLogField(isExclude = true)
    private Integer orderDifferenceQty;
    @BizLogField(isExclude = true)
    private Long sourcePlatformId;
    @BizLogField(isExclude = true)
    private String sourcePlatformNo;
    @BizLogField(isExclude = true)
    private String sourcePlatformName;
    @BizLogField(isExclude = true)
    private Date sourceBillCreateTime;
    @BizLogField(isExclude = true)
    private String expressName;
    @BizLogField(isExclude = true)
    private String expressNo;
    @BizLogField(isExclude = true)
    private String receiver;
    @BizLogField(isExclude = true)
    private String receiverAddress;
    @BizLogField(isExclude = true)
    private String customerRemark;
    /**
     * 0 是不可开票，1、是可以开票
     */
    @BizLogField(fieldDesc = "状态", logValueParser = "SelectorLogValueParser", parserParams = "{0:'不可开票',1:'可开票'}")
    private String isInvoice;
    @BizLogField(isExclude = true)
    private Long mdmSupplierId;
    @BizLogField(isExclude = true)
    private String mdmSupplierCode;
    @BizLogField(isExclude = true)
    private String mdmSupplierName;
    @BizLogField(isExclude = true)
    private String isBrandSupport;
    @BizLogField(isExclude = true)
    private Long settlementInvoiceId;
    /**
     * Logged with its raw value, so edits to the invoice remark appear in fc_log.
     */
    @BizLogField(fieldDesc = "发票备注")
    private String invoiceRemark;
    @BizLogField(isExclude = true)
    private String psSkuWmsThirdPlatformCode;
    @BizLogField(isExclude = true)
    private String isHavePayer;
    /**
     * 是否参照组合明细
     */
    @BizLogField(isExclude = true)
    private String isCompositionDetails;
    @BizLogField(isExclude = true)
    private String compositionSkuCode;
    @BizLogField(isExclude = true)
    private String compositionSkuName;
    @BizLogField(isExclude = true)
    private String compositionSpuCode;
    @BizLogField(isExclude = true)
    private String compositionSpuName;
    /**
     * 订单状态
     */
    @BizLogField(isExclude = true)
    private String orderInfoStatus;
    /**
     * 订单类型
     */
    @BizLogField(isExclude = true)
    private String ocOrderInfoType;
    /**
     * 客户类型
     */
    @BizLogField(isExclude = true)
    private String cusCustomerCategory;
    @BizLogField(isExclude = true)
    private Long psStoreId;
    @BizLogField(isExclude = true)
    private String psStoreCode;
    @BizLogField(isExclude = true)
    private String psStoreName;
    /**
     * 该单据是否变更
     */
    @BizLogField(isExclude = true)
    private String isAdjust;
    /**
     * 该单据已调整金额合计
     */
    @BizLogField(isExclude = true)
    private BigDecimal alreadyAdjustMoney;
    /**
     * 调整来源的原始应收费用单单号
     */
    @BizLogField(isExclude = true)
    private String adjustSourceExpenseBillNo;
    /**
     * Adjusted values live beside the original settlementMoney and settlementPrice. The originals
     * are not overwritten by these fields.
     */
    @BizLogField(isExclude = true)
    private BigDecimal adjustAfterSettlementMoney;
    @BizLogField(isExclude = true)
    private BigDecimal adjustAfterSettlementPrice;
    @BizLogField(isExclude = true)
    private Long fcSalesBillId;
    @BizLogField(isExclude = true)
    private String fcSalesBillCode;
    @BizLogField(isExclude = true)
    private String isFreightCost;
    @BizLogField(isExclude = true)
    private BigDecimal freightCost;
    @BizLogField(isExclude = true)
    private String isMoneySampleInvoice;
    @BizLogField(isExclude = true)
    private String invoiceHead;
    @BizLogField(isExclude = true)
    private String invoiceHeadName;
    @BizLogField(isExclude = true)
    private String invoiceType;
    @BizLogField(isExclude = true)
    private String customerInvoiceRemark;
    @BizLogField(isExclude = true)
    private String isOrderInvoice;
    @BizLogField(isExclude = true)
    private String invoiceAddress;
    @BizLogField(isExclude = true)
    private String invoicePhone;
    @BizLogField(isExclude = true)
    private String bankAccount;
    @BizLogField(isExclude = true)
    private String bankName;
    @BizLogField(isExclude = true)
    private String email;
    @BizLogField(isExclude = true)
    private String taxpayerNo;
    @BizLogField(isExclude = true)
    private String invoiceReceiverName;
    @BizLogField(isExclude = true)
    private String invoiceReceiverPhone;
    @BizLogField(isExclude = true)
    private String invoiceReceiverAddress;
    @BizLogField(isExclude = true)
    private String isGenerateSalesBill;
    /**
     * 源sku名称
     */
    @BizLogField(isExclude = true)
    private String sourceSkuName;
    /**
     * 原单ID
     */
    @BizLogField(isExclude = true)
    private String itemsId;
    /**
     * 进货帐号别名
     */
    @BizLogField(isExclude = true)
    private String dealersDesc;
    /**
     * 进货客户帐号
     */
    @BizLogField(isExclude = true)
    private String dealers;
    /**
     * 客户来源
     */
    @BizLogField(isExclude = true)
    private String trafficSources;
    /**
     * 订购的采购用户
     */
    @BizLogField(isExclude = true)
    private String dealersCode;
    /**
     * 分销商进货用户别名
     */
    @BizLogField(isExclude = true)
    private String yuncaiDealersDesc;
    /**
     * 分销商进货用户id
     */
    @BizLogField(isExclude = true)
    private String yuncaiDealersId;
    /**
     * 分销商进货用户编码
     */
    @BizLogField(isExclude = true)
    private String yuncaiDealersCode;
    /**
     * 在分销商进货的单号
     */
    @BizLogField(isExclude = true)
    private String actualSingle;
    /**
     * 在分销商进货的订单ID
     */
    @BizLogField(isExclude = true)
    private Long actualSingleId;
    /**
     * 订单类型(普通订单、分销普通订单、分销预售订单)
     */
    @BizLogField(isExclude = true)
    private String actualSingleType;
    /**
     * 原始订单来源
     */
    @BizLogField(isExclude = true)
    private String orderSource;
    /**
     * 移动原因
     */
    @BizLogField(fieldDesc = "手工移动原因")
    private String moveReason;
    /**
     * 是否可开票
     */
    @BizLogField(isExclude = true)
    private Integer isOpenable;
    /**
     * 销售公司
     */
    @BizLogField(isExclude = true)
    private Long saleCompanyId;
    @BizLogField(isExclude = true)
    private String saleCompanyName;
    /**
     * 供货公司
     */
    @BizLogField(isExclude = true)
    private Long supplyCompanyId;
    @BizLogField(isExclude = true)
    private String supplyCompanyName;
    /**
     * 是否为内部客户 0 不是  1是
     */
    @BizLogField(isExclude = true)
    private Integer isInternal;
    /**
     * 同步内部客户订单状态
     */
    @BizLogField(isExclude = true)
    private Integer internalStatus;
    /**
     * 同步失败次数
     */
    @BizLogField(isExclude = true)
    private Integer failedCount;
    /**
     * 同步失败原因
     */
    @BizLogField(isExclude = true)
    private String internalRemark;
    /**
     * 最后执行时间
     */
    @BizLogField(isExclude = true)
    private Date lastExecTime;
    /**
     * 汇率
     */
    @BizLogField(isExclude = true)
    private String exchangeRate;
    /**
     * 外汇成本价
     */
    @BizLogField(isExclude = true)
    private BigDecimal forexPriceCost;
    /**
     * 外汇成本金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal forexAmtCost;
    /**
     * 原币成本价
     */
    @BizLogField(isExclude = true)
    private BigDecimal forexPriceCostIn;
    /**
     * 原币成本金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal forexAmtCostIn;
    /**
     * The column name is pinned explicitly. Renaming the Java field therefore does not change the
     * column it maps to.
     */
    @TableField("benchmark_price_type")
    @BizLogField(fieldDesc = "基准价",logValueParser = "SelectorLogValueParser",parserParams = "{0:'结算价',1:'成本价',2:'供货价',3:'专柜价'}")
    private Integer benchmarkPriceType;
    /*
     * 档期策略id
     */
    @BizLogField(isExclude = true)
    private Long strategyId;
    /*
     * 档期策略名称
     */
    @BizLogField(isExclude = true)
    private String strategyName;

    /**
     * Unlike the fields above, this one and the next three carry no BizLogField annotation. Their
     * change-log treatment is therefore whatever the framework does for unannotated fields.
     */
    private Long mdmPlatformShopId;

    private  String mdmPlatformShopName;
    private  String mdmPlatformShopCode;

    /**
     * 关联结算单号
     */
    private String settlementLink;


    /**
     * Overrides the BaseDo accessor, so code that holds this entity as a BaseDo reads the id
     * declared in this class.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Returned as stored. The entity does not validate or trim string values.
     */
    public String getTid() {
        return tid;
    }

    public String getOid() {
        return oid;
    }

    public String getNumId() {
        return numId;
    }

    /**
     * Returned as stored. The entity does not validate or trim string values.
     */
    public String getBillNo() {
        return billNo;
    }

    /**
     * Plain accessor. The entity itself keeps no consistency between the source bill id and its
     * number.
     */
    public Long getSourceBillId() {
        return sourceBillId;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSourceBill() {
        return sourceBill;
    }

    public String getSourceBillType() {
        return sourceBillType;
    }

    /**
     * Returns the stored Date instance itself, so a caller that modifies it also modifies this
     * entity.
     */
    public Date getBillDate() {
        return billDate;
    }

    public String getSettlementWay() {
        return settlementWay;
    }

    public String getSettlementType() {
        return settlementType;
    }

    /**
     * Plain accessor. The entity itself keeps no consistency between the settlement id, code and
     * name.
     */
    public Long getSettlementId() {
        return settlementId;
    }

    public String getSettlementCode() {
        return settlementCode;
    }

    public String getSettlementName() {
        return settlementName;
    }

    /**
     * Returns the stored code, for example "1" or "2", not a percentage value.
     */
    public String getMdmExpenseTaxRate() {
        return mdmExpenseTaxRate;
    }

    public String getMdmExpenseName() {
        return mdmExpenseName;
    }

    public String getMdmExpenseCode() {
        return mdmExpenseCode;
    }

    public String getMdmTaxCode() {
        return mdmTaxCode;
    }

    /**
     * Plain accessor. The entity itself keeps no consistency between the expense id, code and
     * name.
     */
    public Long getMdmExpenseId() {
        return mdmExpenseId;
    }

    /**
     * Plain accessor. The entity itself keeps no consistency between the brand id, code and name.
     */
    public Long getPsBrandId() {
        return psBrandId;
    }

    public String getPsBrandCode() {
        return psBrandCode;
    }

    /**
     * Returns the Date instance held by the entity. Mutating the returned object changes the
     * entity's state.
     */
    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public String getPsBrandName() {
        return psBrandName;
    }

    public String getPsBrandLogo() {
        return psBrandLogo;
    }

    public String getPsSkuCode() {
        return psSkuCode;
    }

    public String getSourceSkuCode() {
        return sourceSkuCode;
    }

    public String getPsSpuType() {
        return psSpuType;
    }

    public String getPsSpuClassify() {
        return psSpuClassify;
    }

    public Long getPsSpuId() {
        return psSpuId;
    }

    public String getPsSpuCode() {
        return psSpuCode;
    }

    /**
     * Plain accessor. The entity itself keeps no consistency between the SPU id, code and name.
     */
    public String getPsSpuName() {
        return psSpuName;
    }

    public Long getPsSkuId() {
        return psSkuId;
    }

    /**
     * Plain accessor. The entity itself keeps no consistency between the SKU id, code and name.
     */
    public String getPsSkuName() {
        return psSkuName;
    }

    public String getPsBarCode() {
        return psBarCode;
    }

    public String getPsSpuInvoiceName() {
        return psSpuInvoiceName;
    }

    public String getPsSkuSpecValue() {
        return psSkuSpecValue;
    }

    /**
     * String flag. Compare it with equals, not ==, because == on strings compares references.
     */
    public String getIsGift() {
        return isGift;
    }

    /**
     * Returned as stored. Flags like this are Strings here, so compare them with equals rather
     * than ==.
     */
    public String getMcType() {
        return mcType;
    }

    /**
     * May return null for rows where the quantity column is empty. Arithmetic callers should guard
     * against that.
     */
    public BigDecimal getOrderQty() {
        return orderQty;
    }

    public BigDecimal getSettlementQty() {
        return settlementQty;
    }

    public String getPsUnit() {
        return psUnit;
    }

    public BigDecimal getPsCounterPrice() {
        return psCounterPrice;
    }

    /**
     * Returned exactly as stored. This class applies no scale or rounding.
     */
    public BigDecimal getPsCounterAmount() {
        return psCounterAmount;
    }

    public BigDecimal getPsSupplyPrice() {
        return psSupplyPrice;
    }

    /**
     * Returned exactly as stored. This class applies no scale or rounding.
     */
    public BigDecimal getDiscount() {
        return discount;
    }

    public BigDecimal getSettlementPrice() {
        return settlementPrice;
    }

    public BigDecimal getOrderMoney() {
        return orderMoney;
    }

    /**
     * May be null, because nothing in this class defaults it to zero.
     */
    public BigDecimal getSettlementMoney() {
        return settlementMoney;
    }

    public BigDecimal getBeforeDiscountMoney() {
        return beforeDiscountMoney;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    /**
     * Returned exactly as stored. This class applies no scale or rounding.
     */
    public BigDecimal getRedDeductibleMoney() {
        return redDeductibleMoney;
    }

    /**
     * Returned exactly as stored. This class applies no scale or rounding.
     */
    public BigDecimal getNotRedDeductibleMoney() {
        return notRedDeductibleMoney;
    }

    /**
     * Currency is held per row alongside costCurrency, so cost and sale amounts on the same row
     * may be in different currencies.
     */
    public String getCurrency() {
        return currency;
    }

    public String getRefundType() {
        return refundType;
    }

    /**
     * Status is stored as a String code. Compare it with equals.
     */
    public String getCheckStatus() {
        return checkStatus;
    }

    /**
     * Returns the held Date instance, not a copy.
     */
    public Date getCheckTime() {
        return checkTime;
    }

    /**
     * Plain accessor. The entity itself keeps no consistency between the check user id and name.
     */
    public Long getCheckUserId() {
        return checkUserId;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    /**
     * Plain accessor. The entity itself keeps no consistency between the salesman id, code and
     * name.
     */
    public Long getOrgSalesmanId() {
        return orgSalesmanId;
    }

    public String getOrgSalesmanThirdCode() {
        return orgSalesmanThirdCode;
    }

    public String getOrgSalesmanName() {
        return orgSalesmanName;
    }

}

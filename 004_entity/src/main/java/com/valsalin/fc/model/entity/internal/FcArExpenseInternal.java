/*
 * Maps one row of the fc_ar_expense_internal table to a MyBatis-Plus entity and tells the
 * business-log framework how to record changes to it. @TableName binds the class to that table,
 * while @BizLogTable sends change records to fc_log under the description 应收费用, with inserts
 * enabled. Most fields are excluded through @BizLogField; only the tax rate, tax classification
 * code, invoice item name, invoicing status, invoice remark, manual move reason and benchmark
 * price type are logged with a readable description. Three of those go through a selector parser
 * that turns a stored code into a label. Lombok's @Data generates getters and setters for every
 * field, and settlementFormula is the only field declared here with no log annotation at all.
 */
package com.valsalin.fc.model.entity.internal;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 应收费用表
 * </p>
 *
 */
@TableName("fc_ar_expense_internal")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "应收费用", isInsertEnabled = true)
@Data
public class FcArExpenseInternal extends BaseDo implements Serializable {

    /**
     * Fixed at 1L so Java serialization keeps accepting previously written instances after
     * compatible field changes; changing this number makes reading older serialized forms fail
     * with InvalidClassException.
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

    /**
     * A mutable java.util.Date; the Lombok getter returns the stored reference itself, so changing
     * the returned object changes this entity.
     */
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
     * Logged under 费用税率. The value is a String, yet SelectorLogValueParser receives a map keyed 1
     * and 2 with labels '6%' and '13%', so a stored "2" can be shown in the log as 13% instead of
     * the raw code; any other value has no entry in that map.
     */
    @BizLogField(fieldDesc = "费用税率", logValueParser = "SelectorLogValueParser", parserParams = "{1:'6%',2:'13%'}")
    private String mdmExpenseTaxRate;

    @BizLogField(isExclude = true)
    private String mdmExpenseName;

    @BizLogField(isExclude = true)
    private String mdmExpenseCode;

    /**
     * Logged under 税收分类编码 with no parser named, unlike the tax rate above, so no code-to-label map
     * applies to it.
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
     * One of the few product fields that is logged, appearing as 发票项目名称, while the surrounding SKU
     * and SPU ids, codes and names are all excluded.
     */
    @BizLogField(fieldDesc = "发票项目名称")
    private String psSpuInvoiceName;

    @BizLogField(isExclude = true)
    private String psSkuSpecValue;

    /**
     * isGift and the other is-prefixed flags are Strings, not booleans, so their values compare as
     * text and Lombok generates getIsGift and setIsGift rather than an isGift accessor.
     */
    @BizLogField(isExclude = true)
    private String isGift;

    @BizLogField(isExclude = true)
    private String mcType;

    /**
     * Order and settlement quantities are BigDecimal, so fractional quantities can be stored,
     * whereas orderDifferenceQty further down is an Integer; moving a value between them needs an
     * explicit conversion.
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
    private BigDecimal psSupplyPrice;

    @BizLogField(isExclude = true)
    private BigDecimal discount;

    /**
     * Prices and money amounts in this block are BigDecimal; compare them with compareTo rather
     * than equals, since BigDecimal.equals treats 1.0 and 1.00 as different values.
     */
    @BizLogField(isExclude = true)
    private BigDecimal settlementPrice;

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

    /**
     * The check status, time and user columns are all excluded, so changes to any of these four
     * fields do not reach fc_log.
     */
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

    @BizLogField(isExclude = true)
    private BigDecimal yetInvoiceMoney;

    /**
     * Stored as a String while neighbouring ids such as fcArRegisterId are Long, so matching it
     * against a numeric id requires converting one side first.
     */
    @BizLogField(isExclude = true)
    private String fcOutputInvoiceId;

    @BizLogField(isExclude = true)
    private BigDecimal notInvoiceMoney;

    @BizLogField(isExclude = true)
    private String invoiceStatus;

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
     * An Integer, unlike the BigDecimal quantities above; auto-unboxing a null value here into an
     * int throws NullPointerException.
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
     * Logged under the generic description 状态; the selector map pairs 0 with 不可开票 and 1 with 可开票,
     * so a change from "0" to "1" can be recorded as those two labels instead of the digits.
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
     * Logged as 发票备注, while remark, customerRemark and customerInvoiceRemark are excluded, so
     * among the remark columns only edits to this one are traced in fc_log.
     */
    @BizLogField(fieldDesc = "发票备注")
    private String invoiceRemark;

    @BizLogField(isExclude = true)
    private String psSkuWmsThirdPlatformCode;

    @BizLogField(isExclude = true)
    private String isHavePayer;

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

    @BizLogField(isExclude = true)
    private String orderInfoStatus;

    @BizLogField(isExclude = true)
    private String ocOrderInfoType;

    @BizLogField(isExclude = true)
    private String cusCustomerCategory;

    @BizLogField(isExclude = true)
    private Long psStoreId;

    @BizLogField(isExclude = true)
    private String psStoreCode;

    @BizLogField(isExclude = true)
    private String psStoreName;

    /**
     * A String flag paired with alreadyAdjustMoney and the adjust-after price and money columns
     * below; all of them are excluded from the log.
     */
    @BizLogField(isExclude = true)
    private String isAdjust;

    @BizLogField(isExclude = true)
    private BigDecimal alreadyAdjustMoney;

    @BizLogField(isExclude = true)
    private String adjustSourceExpenseBillNo;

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

    /**
     * Invoice header, type, address, phone, bank, email, taxpayer number and receiver columns from
     * here on are excluded, so edits to invoicing contact data leave none of these values in
     * fc_log.
     */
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

    /**
     * 是否生成销售单
     */
    @BizLogField(isExclude = true)
    private String isGenerateSalesBill;

    /**
     * 分销商商品名称
     */
    @BizLogField(isExclude = true)
    private String sourceSkuName;

    /**
     * 分销订单编号
     */
    @BizLogField(isExclude = true)
    private String itemsId;

    /**
     * 分销商店铺名称
     */
    @BizLogField(isExclude = true)
    private String dealersDesc;

    /**
     * 分销商店铺ID
     */
    @BizLogField(isExclude = true)
    private String dealers;

    /**
     * 订单来源
     */
    @BizLogField(isExclude = true)
    private String trafficSources;

    /**
     * 店铺英文名称
     */
    @BizLogField(isExclude = true)
    private String dealersCode;

    /**
     * 云采销售商店铺名称
     */
    @BizLogField(isExclude = true)
    private String yuncaiDealersDesc;

    /**
     * 云采销售商店铺iD
     */
    @BizLogField(isExclude = true)
    private String yuncaiDealersId;

    /**
     * 云采销售商名称英文名
     */
    @BizLogField(isExclude = true)
    private String yuncaiDealersCode;

    /**
     * 实际采购下单
     */
    @BizLogField(isExclude = true)
    private String actualSingle;

    /**
     * 实际采购ID
     */
    @BizLogField(isExclude = true)
    private Long actualSingleId;

    /**
     * 实际下单采购类型
     */
    @BizLogField(isExclude = true)
    private String actualSingleType;

    /**
     * 单据来源
     */
    @BizLogField(isExclude = true)
    private String orderSource;

    /**
     * 手工移动原因
     */
    @BizLogField(fieldDesc = "手工移动原因")
    private String moveReason;

    /**
     * 销售公司id
     */
    @BizLogField(isExclude = true)
    private Long saleCompanyId;

    /**
     * 供应公司id
     */
    @BizLogField(isExclude = true)
    private Long supplyCompanyId;

    /**
     * 基准价类型 0:结算价 1:成本价 2:供货价 3:专柜价
     */
    @TableField(value = "benchmark_price_type")
    @BizLogField(fieldDesc = "基准价", logValueParser = "SelectorLogValueParser", parserParams = "{0:'结算价',1:'成本价',2:'供货价',3:'专柜价'}")
    private Integer benchmarkPriceType;

    /**
     * 返利策略id
     */
    @BizLogField(isExclude = true)
    private Long strategyId;

    /**
     * 应收费用id
     */
    @BizLogField(isExclude = true)
    private Long arExpenseId;

    @BizLogField(isExclude = true)
    private String arExpenseNo;

    /**
     * 结算价公式
     */
    private String settlementFormula;


    //汇率
    @BizLogField(isExclude = true)
    private String exchangeRate;
    //外币单价
    @BizLogField(isExclude = true)
    private BigDecimal forexPriceCost;
    //外币金额
    @BizLogField(isExclude = true)
    private BigDecimal forexAmtCost;
    //销售公司
    @BizLogField(isExclude = true)
    private String saleCompanyName;
    //供应公司
    @BizLogField(isExclude = true)
    private String supplyCompanyName;
    //返利策略名称
    @BizLogField(isExclude = true)
    private String strategyName;

    /**
     * These two BigDecimal columns sit beside forexPriceCost and forexAmtCost, whereas
     * exchangeRate above is a String, so arithmetic combining the rate with any of these amounts
     * must first parse the rate into a number.
     */
    @BizLogField(isExclude = true)
    private BigDecimal forexPriceCostIn;
    /**
     * Excluded like the rest of the foreign-currency block, so none of the four forex price and
     * amount columns is recorded in the change log.
     */
    @BizLogField(isExclude = true)
    private BigDecimal forexAmtCostIn;



}

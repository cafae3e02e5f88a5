/*
 * Maps one row of the fc_ar_expense table, labelled 应收费用 in the log annotation, to a mutable
 * object that MyBatis-Plus fills and persists through its getters and setters. Most accessors are
 * written out by hand, and Lombok's class-level @Setter supplies a setter for each field that has
 * none. The BizLogTable and BizLogField annotations drive a change-log framework that writes to
 * fc_log: nearly every field is excluded, and a handful carry a display label and sometimes a
 * value-to-label map. equals, hashCode and toString read the values through the getters and never
 * call the BaseDo versions of those methods. Nothing here derives, checks or links values, so each
 * field keeps exactly what was last set.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Setter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Setter
@TableName("fc_ar_expense")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "应收费用", isInsertEnabled = true)
public class FcArExpense extends BaseDo implements Serializable {

    /**
     * Java serialization compares this value when it reads a stream. Changing it makes instances
     * serialized under the old value fail to deserialize with InvalidClassException. Adding or
     * removing fields while keeping it unchanged is tolerated by the default mechanism.
     */
    private static final long serialVersionUID = 1L;

    @BizLogField(isExclude = true)
    private Long id;
    /**
     * tid, oid and numId are opaque strings to this class. equals and hashCode compare them by
     * exact text, so values that differ only in spacing or leading zeros, such as "007" and "7",
     * count as different.
     */
    @BizLogField(isExclude = true)
    private String tid;
    @BizLogField(isExclude = true)
    private String oid;
    @BizLogField(isExclude = true)
    private String numId;
    /**
     * billNo carries no uniqueness or format rule in this class. Two objects with the same billNo
     * are still unequal under equals if any other compared field differs, for example a
     * settlementMoney of 10.0 against 10.00.
     */
    @BizLogField(isExclude = true)
    private String billNo;
    /**
     * The source bill is held as sourceBillId and sourceBillNo, with sourceBill and sourceBillType
     * as extra text. No code here keeps the id and the number in agreement, so a setter call that
     * changes one leaves the others as they were.
     */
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
     * java.util.Date is mutable, and the getter returns this stored instance itself. A caller that
     * calls setTime on the returned value therefore changes this entity's billDate, its equals
     * result and its hash code.
     */
    @BizLogField(isExclude = true)
    private Date billDate;
    @BizLogField(isExclude = true)
    private String settlementWay;
    @BizLogField(isExclude = true)
    private String settlementType;
    /**
     * settlementId, settlementCode and settlementName describe one settlement party as three
     * independent fields. equals compares all three, so a name left stale after an id change makes
     * two otherwise matching rows unequal.
     */
    @BizLogField(isExclude = true)
    private Long settlementId;
    @BizLogField(isExclude = true)
    private String settlementCode;
    @BizLogField(isExclude = true)
    private String settlementName;
    /**
     * Logged as 费用税率 through SelectorLogValueParser with the map {1:'6%',2:'13%'}. The field is a
     * String that keeps the stored key, so the getter, equals and toString see a value such as
     * "1", not the label 6%. Text other than the two keys has no entry in that map.
     */
    @BizLogField(fieldDesc = "费用税率", logValueParser = "SelectorLogValueParser", parserParams = "{1:'6%',2:'13%'}")
    private String mdmExpenseTaxRate;
    @BizLogField(isExclude = true)
    private String mdmExpenseName;
    @BizLogField(isExclude = true)
    private String mdmExpenseCode;
    /**
     * Logged under 税收分类编码 with no logValueParser, unlike the tax rate above, so the annotation
     * supplies no value mapping for it.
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
     * psSpuInvoiceName is one of the few logged fields, labelled 发票项目名称 with no logValueParser.
     * The neighbouring psSpuName and psSkuName both carry isExclude.
     */
    @BizLogField(fieldDesc = "发票项目名称")
    private String psSpuInvoiceName;
    @BizLogField(isExclude = true)
    private String psSkuSpecValue;
    /**
     * isGift is a String flag rather than a Boolean, so its meaning rests on the stored text.
     * equals compares that text exactly, so two different spellings of the same flag are unequal.
     */
    @BizLogField(isExclude = true)
    private String isGift;
    @BizLogField(isExclude = true)
    private String mcType;
    /**
     * Quantities and amounts from here on are BigDecimal, whose equals counts scale. new
     * BigDecimal("3") and new BigDecimal("3.00") are unequal and hash differently, so two rows
     * whose values differ only in scale compare as different even when numerically the same.
     * compareTo is the scale-free check.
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
    /**
     * discount is stored as given. This class never applies it to psCounterPrice or psSupplyPrice,
     * and nothing here ties it to discountMoney or beforeDiscountMoney.
     */
    @BizLogField(isExclude = true)
    private BigDecimal discount;
    /**
     * settlementPrice, settlementQty and settlementMoney are set independently. For a price of
     * 12.50 and a quantity of 4, the class does not compute 50.00: settlementMoney holds whatever
     * the caller stored. The adjusted price and money fields further down are separate again.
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
    /**
     * redDeductibleMoney and notRedDeductibleMoney are two separate amounts with no sum or
     * difference enforced here. A caller that changes one leaves the other untouched.
     */
    @BizLogField(isExclude = true)
    private BigDecimal redDeductibleMoney;
    @BizLogField(isExclude = true)
    private BigDecimal notRedDeductibleMoney;
    /**
     * currency and costCurrency are independent strings, and this class performs no conversion
     * between amounts held in them.
     */
    @BizLogField(isExclude = true)
    private String currency;
    @BizLogField(isExclude = true)
    private String refundType;
    /**
     * checkStatus, checkTime, checkUserId and checkUserName are four separate fields. Clearing a
     * check therefore takes four setter calls, since nothing here resets them together.
     */
    @BizLogField(isExclude = true)
    private String checkStatus;
    @BizLogField(isExclude = true)
    private Date checkTime;
    @BizLogField(isExclude = true)
    private Long checkUserId;
    @BizLogField(isExclude = true)
    private String checkUserName;
    /**
     * The salesman, the salesman's department and the cause department each come as an id, a third
     * code and a name. equals compares the Long ids in its first, numeric block and the codes and
     * names later with the strings.
     */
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
    /**
     * mdmBelongCompanyId and mdmBelongCompanyName are an id-plus-name pair with no lookup behind
     * them in this class. A name left over from a previous id stays until it is set again.
     */
    @BizLogField(isExclude = true)
    private Long mdmBelongCompanyId;
    @BizLogField(isExclude = true)
    private String mdmBelongCompanyName;
    @BizLogField(isExclude = true)
    private String isAfterSale;
    /**
     * ocOrderInfoId and ocOrderInfoCode identify the linked record by Long id and by code. equals
     * checks the id in its numeric block and the code much later, so a mismatch in either makes
     * two rows unequal.
     */
    @BizLogField(isExclude = true)
    private Long ocOrderInfoId;
    @BizLogField(isExclude = true)
    private String ocOrderInfoCode;
    /**
     * The in-result and out-result references each come as a Long id and a String number.
     * sgWarehouseId, sgWarehouseCode and sgWarehouseName further down follow the same pattern, and
     * equals treats every part separately.
     */
    @BizLogField(isExclude = true)
    private Long sgInResultId;
    @BizLogField(isExclude = true)
    private String sgInResultNo;
    @BizLogField(isExclude = true)
    private Long sgOutResultId;
    @BizLogField(isExclude = true)
    private String sgOutResultNo;
    /**
     * psCostPrice, psCostMoney, outPrice, outMoney, inPrice and inMoney are stored side by side.
     * No price-times-quantity relation is kept among them here, so each one holds only what was
     * explicitly written to it.
     */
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
     * yetInvoiceMoney and notInvoiceMoney are independent columns. With a settlementMoney of
     * 100.00, writing 30.00 to yetInvoiceMoney does not turn notInvoiceMoney into 70.00; it keeps
     * its old value, and invoiceStatus is likewise untouched.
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
     * yetReceiveMoney and notReceiveMoney behave the same way as the invoice pair: two separate
     * amounts, with officialReceiptStatus as a third independent field beside them.
     */
    @BizLogField(isExclude = true)
    private BigDecimal yetReceiveMoney;
    @BizLogField(isExclude = true)
    private BigDecimal notReceiveMoney;
    @BizLogField(isExclude = true)
    private String officialReceiptStatus;
    /**
     * fcArRegisterId is a Long and so is compared in the early numeric block of equals.
     * fcOutputInvoiceNo and fcOutputInvoiceId, both Strings, are compared later.
     */
    @BizLogField(isExclude = true)
    private Long fcArRegisterId;
    @BizLogField(isExclude = true)
    private String fcOutputInvoiceNo;
    /**
     * fcArExpenseId is a second Long alongside id. equals and hashCode treat the two separately,
     * so rows that agree on id but differ here are unequal.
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
    /**
     * grossProfit, grossProfitRate, operatorProfit and operatorProfitRate are stored values, not
     * results of any calculation in this class. A rate of 0.25 and one of 0.250 differ under
     * equals because of BigDecimal scale.
     */
    @BizLogField(isExclude = true)
    private BigDecimal grossProfit;
    @BizLogField(isExclude = true)
    private BigDecimal grossProfitRate;
    @BizLogField(isExclude = true)
    private BigDecimal operatorProfit;
    @BizLogField(isExclude = true)
    private BigDecimal operatorProfitRate;
    /**
     * payer and payerType are plain text. isHavePayer further down is a separate String flag that
     * nothing here sets from them.
     */
    @BizLogField(isExclude = true)
    private String payer;
    @BizLogField(isExclude = true)
    private String payerType;
    @BizLogField(isExclude = true)
    private String customerOrderCode;
    @BizLogField(isExclude = true)
    private String isHistoryOrder;
    /**
     * orderDifferenceQty is the one quantity held as Integer rather than BigDecimal, so it carries
     * whole numbers only. Reading it into an int when it is null throws NullPointerException on
     * unboxing.
     */
    @BizLogField(isExclude = true)
    private Integer orderDifferenceQty;
    /**
     * sourcePlatformId, sourcePlatformNo and sourcePlatformName form another id, number and name
     * trio. They agree only if whoever sets them writes all three.
     */
    @BizLogField(isExclude = true)
    private Long sourcePlatformId;
    @BizLogField(isExclude = true)
    private String sourcePlatformNo;
    @BizLogField(isExclude = true)
    private String sourcePlatformName;
    /**
     * sourceBillCreateTime is another mutable Date handed out by reference from its getter, so
     * mutating the returned value changes this entity.
     */
    @BizLogField(isExclude = true)
    private Date sourceBillCreateTime;
    @BizLogField(isExclude = true)
    private String expressName;
    @BizLogField(isExclude = true)
    private String expressNo;
    /**
     * receiver, receiverAddress and customerRemark are excluded from fc_log, as are the invoice
     * contact, bank, email and taxpayer fields below. toString still prints all of them.
     */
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
    /**
     * mdmSupplierId, mdmSupplierCode and mdmSupplierName are one more id-code-name trio. The id is
     * compared with the numbers in equals, and the code and name with the strings.
     */
    @BizLogField(isExclude = true)
    private Long mdmSupplierId;
    @BizLogField(isExclude = true)
    private String mdmSupplierCode;
    @BizLogField(isExclude = true)
    private String mdmSupplierName;
    @BizLogField(isExclude = true)
    private String isBrandSupport;
    /**
     * settlementInvoiceId is a Long compared among the numeric fields of equals. Nothing in this
     * class relates it to the String invoiceNo or to fcOutputInvoiceNo.
     */
    @BizLogField(isExclude = true)
    private Long settlementInvoiceId;
    /**
     * invoiceRemark is logged under 发票备注 with no value parser, whereas customerInvoiceRemark and
     * remark carry isExclude.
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
    /**
     * The four composition fields sit next to the psSku and psSpu fields and are independent of
     * them. Nothing here copies one set into the other, whatever isCompositionDetails holds.
     */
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
     * adjustAfterSettlementMoney and adjustAfterSettlementPrice sit beside the original
     * settlementMoney and settlementPrice without replacing them. isAdjust and alreadyAdjustMoney
     * are separate too, so an adjusted row carries old and new values at the same time.
     */
    @BizLogField(isExclude = true)
    private BigDecimal adjustAfterSettlementMoney;
    @BizLogField(isExclude = true)
    private BigDecimal adjustAfterSettlementPrice;
    /**
     * fcSalesBillId is a Long and fcSalesBillCode a String. isGenerateSalesBill further down is a
     * separate String flag that no code here sets from them.
     */
    @BizLogField(isExclude = true)
    private Long fcSalesBillId;
    @BizLogField(isExclude = true)
    private String fcSalesBillCode;
    /**
     * isFreightCost is a String flag and freightCost a separate BigDecimal. No code here zeroes
     * the amount when the flag changes, or changes the flag when the amount is set.
     */
    @BizLogField(isExclude = true)
    private String isFreightCost;
    @BizLogField(isExclude = true)
    private BigDecimal freightCost;
    @BizLogField(isExclude = true)
    private String isMoneySampleInvoice;
    /**
     * invoiceHead through invoiceReceiverAddress hold invoice header and delivery details. All are
     * excluded from the log, and equals compares them as plain text.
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
    /**
     * saleCompanyName pairs with saleCompanyId, and supplyCompanyName with supplyCompanyId. The
     * ids are Long and compared early in equals, and the names are compared later as text.
     */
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
     * mdmPlatformShopId, mdmPlatformShopName, mdmPlatformShopCode and settlementLink carry no
     * BizLogField annotation, unlike the instance fields above them. The log framework therefore
     * treats them however it treats unannotated fields.
     */
    private Long mdmPlatformShopId;

    private  String mdmPlatformShopName;
    private  String mdmPlatformShopCode;

    /**
     * 关联结算单号
     */
    private String settlementLink;


    /**
     * Overrides the BaseDo accessor, so code that holds this entity as a BaseDo gets this class's
     * id field. equals and hashCode also go through this method, so a subclass overriding it
     * changes both.
     */
    @Override
    public Long getId() {
        return id;
    }

    public String getTid() {
        return tid;
    }

    public String getOid() {
        return oid;
    }

    public String getNumId() {
        return numId;
    }

    public String getBillNo() {
        return billNo;
    }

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
     * Hands back the stored Date itself. getBillDate().setTime(0) would change this entity's
     * billDate, and with it the value that equals compares and that hashCode mixes in.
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
     * Returns the raw stored key such as "1", not the label 6% that the log annotation maps it to.
     * Callers that need the percentage need their own mapping.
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

    public Long getMdmExpenseId() {
        return mdmExpenseId;
    }

    public Long getPsBrandId() {
        return psBrandId;
    }

    public String getPsBrandCode() {
        return psBrandCode;
    }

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

    public String getPsSpuName() {
        return psSpuName;
    }

    public Long getPsSkuId() {
        return psSkuId;
    }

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

    public String getIsGift() {
        return isGift;
    }

    public String getMcType() {
        return mcType;
    }

    /**
     * BigDecimal is immutable, so returning the stored instance lets no caller change this
     * entity's quantity in place, unlike the Date getters. Only a setter call replaces it.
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

    public BigDecimal getPsCounterAmount() {
        return psCounterAmount;
    }

    public BigDecimal getPsSupplyPrice() {
        return psSupplyPrice;
    }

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
     * Returns null when nothing was set. Calling add or multiply on that result throws
     * NullPointerException, so arithmetic over these amounts needs a null check or a default such
     * as BigDecimal.ZERO.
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

    public BigDecimal getRedDeductibleMoney() {
        return redDeductibleMoney;
    }

    public BigDecimal getNotRedDeductibleMoney() {
        return notRedDeductibleMoney;
    }

    public String getCurrency() {
        return currency;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    /**
     * Like getBillDate, this returns the mutable stored Date instance rather than a snapshot.
     */
    public Date getCheckTime() {
        return checkTime;
    }

    public Long getCheckUserId() {
        return checkUserId;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public Long getOrgSalesmanId() {
        return orgSalesmanId;
    }

    public String getOrgSalesmanThirdCode() {
        return orgSalesmanThirdCode;
    }

    public String getOrgSalesmanName() {
        return orgSalesmanName;
    }


	public Long getOrgSalesmanDeptId() {
		return orgSalesmanDeptId;
	}

	public String getOrgSalesmanDeptThirdCode() {
		return orgSalesmanDeptThirdCode;
	}

	public String getOrgSalesmanDeptName() {
		return orgSalesmanDeptName;
	}

	public Long getOrgSalesmanCauseDeptId() {
		return orgSalesmanCauseDeptId;
	}

	public String getOrgSalesmanCauseDeptThirdCode() {
		return orgSalesmanCauseDeptThirdCode;
	}

	public String getOrgSalesmanCauseDeptName() {
		return orgSalesmanCauseDeptName;
	}

	public Long getMdmBelongCompanyId() {
		return mdmBelongCompanyId;
	}

	public String getMdmBelongCompanyName() {
		return mdmBelongCompanyName;
	}

	public String getIsAfterSale() {
		return isAfterSale;
	}

	public Long getOcOrderInfoId() {
		return ocOrderInfoId;
	}

	public String getOcOrderInfoCode() {
		return ocOrderInfoCode;
	}

	public Long getSgInResultId() {
		return sgInResultId;
	}

	public String getSgInResultNo() {
		return sgInResultNo;
	}

	public Long getSgOutResultId() {
		return sgOutResultId;
	}

	public String getSgOutResultNo() {
		return sgOutResultNo;
	}

	public BigDecimal getPsCostPrice() {
		return psCostPrice;
	}

	public BigDecimal getPsCostMoney() {
		return psCostMoney;
	}

	public BigDecimal getOutPrice() {
		return outPrice;
	}

	public BigDecimal getOutMoney() {
		return outMoney;
	}

	public BigDecimal getInPrice() {
		return inPrice;
	}

	public BigDecimal getInMoney() {
		return inMoney;
	}

	public String getCostCurrency() {
		return costCurrency;
	}

	/**
	 * Reads the invoiced amount as last set; it is not recomputed from invoice records. After
	 * notInvoiceMoney changes, this value may no longer add up with it to settlementMoney.
	 */
	public BigDecimal getYetInvoiceMoney() {
		return yetInvoiceMoney;
	}

	/**
	 * Returns a String id, unlike the Long settlementInvoiceId. equals therefore compares it after
	 * all numeric fields, and matching it against a Long key needs an explicit conversion.
	 */
	public String getFcOutputInvoiceId() {
		return fcOutputInvoiceId;
	}

	public BigDecimal getNotInvoiceMoney() {
		return notInvoiceMoney;
	}

	public String getInvoiceStatus() {
		return invoiceStatus;
	}

	public BigDecimal getYetReceiveMoney() {
		return yetReceiveMoney;
	}

	public BigDecimal getNotReceiveMoney() {
		return notReceiveMoney;
	}

	public String getOfficialReceiptStatus() {
		return officialReceiptStatus;
	}

	public Long getFcArRegisterId() {
		return fcArRegisterId;
	}

	public String getFcOutputInvoiceNo() {
		return fcOutputInvoiceNo;
	}

	public Long getFcArExpenseId() {
		return fcArExpenseId;
	}

	public String getRemark() {
		return remark;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public Long getSgWarehouseId() {
		return sgWarehouseId;
	}

	public String getSgWarehouseCode() {
		return sgWarehouseCode;
	}

	public String getSgWarehouseName() {
		return sgWarehouseName;
	}

	public BigDecimal getGrossProfit() {
		return grossProfit;
	}

	public BigDecimal getGrossProfitRate() {
		return grossProfitRate;
	}

	public BigDecimal getOperatorProfit() {
		return operatorProfit;
	}

	public BigDecimal getOperatorProfitRate() {
		return operatorProfitRate;
	}

	public String getPayer() {
		return payer;
	}

	public String getPayerType() {
		return payerType;
	}

	public String getCustomerOrderCode() {
		return customerOrderCode;
	}

	public String getIsHistoryOrder() {
		return isHistoryOrder;
	}

	/**
	 * Returns Integer, so assigning the result to an int when the field is null throws
	 * NullPointerException. A stored 2 unboxes to 2.
	 */
	public Integer getOrderDifferenceQty() {
		return orderDifferenceQty;
	}

	public Long getSourcePlatformId() {
		return sourcePlatformId;
	}

	public String getSourcePlatformNo() {
		return sourcePlatformNo;
	}

	public String getSourcePlatformName() {
		return sourcePlatformName;
	}

	public Date getSourceBillCreateTime() {
		return sourceBillCreateTime;
	}

	public String getExpressName() {
		return expressName;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getCustomerRemark() {
		return customerRemark;
	}

	/**
	 * The selector parser turns the stored value into a label, 0 becoming 不可开票 and 1 becoming
	 * 可开票, so storing any other value leaves the log without a matching label.
	 */
	public String getIsInvoice() {
		return isInvoice;
	}

	public Long getMdmSupplierId() {
		return mdmSupplierId;
	}

	public String getMdmSupplierCode() {
		return mdmSupplierCode;
	}

	public String getMdmSupplierName() {
		return mdmSupplierName;
	}

	public String getIsBrandSupport() {
		return isBrandSupport;
	}

	public Long getSettlementInvoiceId() {
		return settlementInvoiceId;
	}

	public String getInvoiceRemark() {
		return invoiceRemark;
	}

	/**
	 * This getter only reads the field.
	 */
	public String getPsSkuWmsThirdPlatformCode() {
		return psSkuWmsThirdPlatformCode;
	}

	public String getIsHavePayer() {
		return isHavePayer;
	}

	public String getIsCompositionDetails() {
		return isCompositionDetails;
	}

	public String getCompositionSkuCode() {
		return compositionSkuCode;
	}

	public String getCompositionSkuName() {
		return compositionSkuName;
	}

	public String getCompositionSpuCode() {
		return compositionSpuCode;
	}

	public String getCompositionSpuName() {
		return compositionSpuName;
	}

	public String getOrderInfoStatus() {
		return orderInfoStatus;
	}

	public String getOcOrderInfoType() {
		return ocOrderInfoType;
	}

	public String getCusCustomerCategory() {
		return cusCustomerCategory;
	}

	public Long getPsStoreId() {
		return psStoreId;
	}

	public String getPsStoreCode() {
		return psStoreCode;
	}

	public String getPsStoreName() {
		return psStoreName;
	}

	/**
	 * Returns the adjustment flag exactly as stored text. It is not derived from
	 * alreadyAdjustMoney, so a row can have an adjusted amount recorded while this flag holds any
	 * value.
	 */
	public String getIsAdjust() {
		return isAdjust;
	}

	public BigDecimal getAlreadyAdjustMoney() {
		return alreadyAdjustMoney;
	}

	public String getAdjustSourceExpenseBillNo() {
		return adjustSourceExpenseBillNo;
	}

	public BigDecimal getAdjustAfterSettlementMoney() {
		return adjustAfterSettlementMoney;
	}

	public BigDecimal getAdjustAfterSettlementPrice() {
		return adjustAfterSettlementPrice;
	}

	public Long getFcSalesBillId() {
		return fcSalesBillId;
	}

	public String getFcSalesBillCode() {
		return fcSalesBillCode;
	}

	public String getIsFreightCost() {
		return isFreightCost;
	}

	public BigDecimal getFreightCost() {
		return freightCost;
	}

	public String getIsMoneySampleInvoice() {
		return isMoneySampleInvoice;
	}

	public String getInvoiceHead() {
		return invoiceHead;
	}

	public String getInvoiceHeadName() {
		return invoiceHeadName;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public String getCustomerInvoiceRemark() {
		return customerInvoiceRemark;
	}

	public String getIsOrderInvoice() {
		return isOrderInvoice;
	}

	public String getInvoiceAddress() {
		return invoiceAddress;
	}

	public String getInvoicePhone() {
		return invoicePhone;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public String getBankName() {
		return bankName;
	}

	public String getEmail() {
		return email;
	}

	public String getTaxpayerNo() {
		return taxpayerNo;
	}

	public String getInvoiceReceiverName() {
		return invoiceReceiverName;
	}

	public String getInvoiceReceiverPhone() {
		return invoiceReceiverPhone;
	}

	public String getInvoiceReceiverAddress() {
		return invoiceReceiverAddress;
	}

	public String getIsGenerateSalesBill() {
		return isGenerateSalesBill;
	}

	public String getSourceSkuName() {
		return sourceSkuName;
	}

	public String getItemsId() {
		return itemsId;
	}

	public String getDealersDesc() {
		return dealersDesc;
	}

	public String getDealers() {
		return dealers;
	}

	public String getTrafficSources() {
		return trafficSources;
	}

	public String getDealersCode() {
		return dealersCode;
	}

	public String getYuncaiDealersDesc() {
		return yuncaiDealersDesc;
	}

	/**
	 * yuncaiDealersId is returned as a String, although ids such as actualSingleId are Long.
	 * Comparing the two kinds needs a conversion: Long.valueOf("12") equals 12L, while
	 * "12".equals(12L) is false.
	 */
	public String getYuncaiDealersId() {
		return yuncaiDealersId;
	}

	public String getYuncaiDealersCode() {
		return yuncaiDealersCode;
	}

	public String getActualSingle() {
		return actualSingle;
	}

	public Long getActualSingleId() {
		return actualSingleId;
	}

	public String getActualSingleType() {
		return actualSingleType;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public String getMoveReason() {
		return moveReason;
	}

	/**
	 * Returns Integer, while the isInvoice flag is a String. Writing getIsOpenable() == 1 unboxes
	 * and throws NullPointerException when the field is unset, whereas
	 * Integer.valueOf(1).equals(getIsOpenable()) simply returns false for null.
	 */
	public Integer getIsOpenable() {
		return isOpenable;
	}

	public Long getSaleCompanyId() {
		return saleCompanyId;
	}

	public String getSaleCompanyName() {
		return saleCompanyName;
	}

	public Long getSupplyCompanyId() {
		return supplyCompanyId;
	}

	public String getSupplyCompanyName() {
		return supplyCompanyName;
	}

	public Integer getIsInternal() {
		return isInternal;
	}

	public Integer getInternalStatus() {
		return internalStatus;
	}

	/**
	 * failedCount is stored as Integer. setFailedCount(getFailedCount() + 1) turns 2 into 3, but
	 * throws NullPointerException when the field was never set.
	 */
	public Integer getFailedCount() {
		return failedCount;
	}

	public String getInternalRemark() {
		return internalRemark;
	}

	/**
	 * Returns the stored Date instance. Because equals and hashCode include lastExecTime, two
	 * snapshots of one row taken before and after it is set compare unequal.
	 */
	public Date getLastExecTime() {
		return lastExecTime;
	}

	/**
	 * The exchange rate is text, not a number. new BigDecimal(getExchangeRate()) works for "7.1",
	 * but throws NumberFormatException for blank or non-numeric text and NullPointerException for
	 * null.
	 */
	public String getExchangeRate() {
		return exchangeRate;
	}

	public BigDecimal getForexPriceCost() {
		return forexPriceCost;
	}

	public BigDecimal getForexAmtCost() {
		return forexAmtCost;
	}

	public BigDecimal getForexPriceCostIn() {
		return forexPriceCostIn;
	}

	public BigDecimal getForexAmtCostIn() {
		return forexAmtCostIn;
	}

	/**
	 * Returns the stored code, for example 2, not its label. The selector map on the field is what
	 * fc_log uses to label that code.
	 */
	public Integer getBenchmarkPriceType() {
		return benchmarkPriceType;
	}

	public Long getStrategyId() {
		return strategyId;
	}

	public String getStrategyName() {
		return strategyName;
	}

	public Long getMdmPlatformShopId() {
		return mdmPlatformShopId;
	}

	public String getMdmPlatformShopName() {
		return mdmPlatformShopName;
	}

	public String getMdmPlatformShopCode() {
		return mdmPlatformShopCode;
	}

	/**
	 * Returns the stored link text unchanged. Like the platform shop fields, settlementLink has no
	 * BizLogField annotation.
	 */
	public String getSettlementLink() {
		return settlementLink;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setTid(final String tid) {
		this.tid = tid;
	}

	public void setOid(final String oid) {
		this.oid = oid;
	}

	public void setNumId(final String numId) {
		this.numId = numId;
	}

	public void setBillNo(final String billNo) {
		this.billNo = billNo;
	}

	public void setSourceBillId(final Long sourceBillId) {
		this.sourceBillId = sourceBillId;
	}

	public void setSourceBillNo(final String sourceBillNo) {
		this.sourceBillNo = sourceBillNo;
	}

	public void setOrderType(final String orderType) {
		this.orderType = orderType;
	}

	public void setSourceBill(final String sourceBill) {
		this.sourceBill = sourceBill;
	}

	public void setSourceBillType(final String sourceBillType) {
		this.sourceBillType = sourceBillType;
	}

	/**
	 * The given Date object becomes the field's value. A caller that reuses and mutates that Date
	 * after the call changes this entity too; passing new Date(d.getTime()) keeps them apart.
	 */
	public void setBillDate(final Date billDate) {
		this.billDate = billDate;
	}

	public void setSettlementWay(final String settlementWay) {
		this.settlementWay = settlementWay;
	}

	public void setSettlementType(final String settlementType) {
		this.settlementType = settlementType;
	}

	public void setSettlementId(final Long settlementId) {
		this.settlementId = settlementId;
	}

	public void setSettlementCode(final String settlementCode) {
		this.settlementCode = settlementCode;
	}

	public void setSettlementName(final String settlementName) {
		this.settlementName = settlementName;
	}

	/**
	 * Accepts any text. A value other than the two keys in the log selector map, such as "3", is
	 * stored unchanged.
	 */
	public void setMdmExpenseTaxRate(final String mdmExpenseTaxRate) {
		this.mdmExpenseTaxRate = mdmExpenseTaxRate;
	}

	public void setMdmExpenseName(final String mdmExpenseName) {
		this.mdmExpenseName = mdmExpenseName;
	}

	public void setMdmExpenseCode(final String mdmExpenseCode) {
		this.mdmExpenseCode = mdmExpenseCode;
	}

	public void setMdmTaxCode(final String mdmTaxCode) {
		this.mdmTaxCode = mdmTaxCode;
	}

	public void setMdmExpenseId(final Long mdmExpenseId) {
		this.mdmExpenseId = mdmExpenseId;
	}

	public void setPsBrandId(final Long psBrandId) {
		this.psBrandId = psBrandId;
	}

	public void setPsBrandCode(final String psBrandCode) {
		this.psBrandCode = psBrandCode;
	}

	public void setInvoiceDate(final Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public void setPsBrandName(final String psBrandName) {
		this.psBrandName = psBrandName;
	}

	public void setPsBrandLogo(final String psBrandLogo) {
		this.psBrandLogo = psBrandLogo;
	}

	public void setPsSkuCode(final String psSkuCode) {
		this.psSkuCode = psSkuCode;
	}

	public void setSourceSkuCode(final String sourceSkuCode) {
		this.sourceSkuCode = sourceSkuCode;
	}

	public void setPsSpuType(final String psSpuType) {
		this.psSpuType = psSpuType;
	}

	public void setPsSpuClassify(final String psSpuClassify) {
		this.psSpuClassify = psSpuClassify;
	}

	public void setPsSpuId(final Long psSpuId) {
		this.psSpuId = psSpuId;
	}

	public void setPsSpuCode(final String psSpuCode) {
		this.psSpuCode = psSpuCode;
	}

	public void setPsSpuName(final String psSpuName) {
		this.psSpuName = psSpuName;
	}

	public void setPsSkuId(final Long psSkuId) {
		this.psSkuId = psSkuId;
	}

	public void setPsSkuName(final String psSkuName) {
		this.psSkuName = psSkuName;
	}

	public void setPsBarCode(final String psBarCode) {
		this.psBarCode = psBarCode;
	}

	public void setPsSpuInvoiceName(final String psSpuInvoiceName) {
		this.psSpuInvoiceName = psSpuInvoiceName;
	}

	public void setPsSkuSpecValue(final String psSkuSpecValue) {
		this.psSkuSpecValue = psSkuSpecValue;
	}

	public void setIsGift(final String isGift) {
		this.isGift = isGift;
	}

	public void setMcType(final String mcType) {
		this.mcType = mcType;
	}

	/**
	 * Stores the quantity as given. orderMoney, settlementQty and the other amounts are left
	 * untouched, so changing the quantity does not rescale any amount.
	 */
	public void setOrderQty(final BigDecimal orderQty) {
		this.orderQty = orderQty;
	}

    /**
     * The setters just assign the value. None of them checks for null or copies anything, so null
     * and empty strings are stored exactly as given.
     */
    public void setBankName(final String bankName) {
        this.bankName = bankName;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setTaxpayerNo(final String taxpayerNo) {
        this.taxpayerNo = taxpayerNo;
    }

    public void setInvoiceReceiverName(final String invoiceReceiverName) {
        this.invoiceReceiverName = invoiceReceiverName;
    }

    public void setInvoiceReceiverPhone(final String invoiceReceiverPhone) {
        this.invoiceReceiverPhone = invoiceReceiverPhone;
    }

    public void setInvoiceReceiverAddress(final String invoiceReceiverAddress) {
        this.invoiceReceiverAddress = invoiceReceiverAddress;
    }

    public void setIsGenerateSalesBill(final String isGenerateSalesBill) {
        this.isGenerateSalesBill = isGenerateSalesBill;
    }

    public void setSourceSkuName(final String sourceSkuName) {
        this.sourceSkuName = sourceSkuName;
    }

    public void setItemsId(final String itemsId) {
        this.itemsId = itemsId;
    }

    public void setDealersDesc(final String dealersDesc) {
        this.dealersDesc = dealersDesc;
    }

    public void setDealers(final String dealers) {
        this.dealers = dealers;
    }

    public void setTrafficSources(final String trafficSources) {
        this.trafficSources = trafficSources;
    }

    public void setDealersCode(final String dealersCode) {
        this.dealersCode = dealersCode;
    }

    public void setYuncaiDealersDesc(final String yuncaiDealersDesc) {
        this.yuncaiDealersDesc = yuncaiDealersDesc;
    }

    public void setYuncaiDealersId(final String yuncaiDealersId) {
        this.yuncaiDealersId = yuncaiDealersId;
    }

    public void setYuncaiDealersCode(final String yuncaiDealersCode) {
        this.yuncaiDealersCode = yuncaiDealersCode;
    }

    public void setActualSingle(final String actualSingle) {
        this.actualSingle = actualSingle;
    }

    public void setActualSingleId(final Long actualSingleId) {
        this.actualSingleId = actualSingleId;
    }

    public void setActualSingleType(final String actualSingleType) {
        this.actualSingleType = actualSingleType;
    }

    public void setOrderSource(final String orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * moveReason is logged with an explicit fieldDesc, "手工移动原因", so changes to it appear in
     * fc_log under that label.
     */
    public void setMoveReason(final String moveReason) {
        this.moveReason = moveReason;
    }

    public void setIsOpenable(final Integer isOpenable) {
        this.isOpenable = isOpenable;
    }

    public void setSaleCompanyId(final Long saleCompanyId) {
        this.saleCompanyId = saleCompanyId;
    }

    public void setSaleCompanyName(final String saleCompanyName) {
        this.saleCompanyName = saleCompanyName;
    }

    public void setSupplyCompanyId(final Long supplyCompanyId) {
        this.supplyCompanyId = supplyCompanyId;
    }

    public void setSupplyCompanyName(final String supplyCompanyName) {
        this.supplyCompanyName = supplyCompanyName;
    }

    /**
     * Stores the Integer as given. A value outside the 0 and 1 described on the field is kept as
     * it is.
     */
    public void setIsInternal(final Integer isInternal) {
        this.isInternal = isInternal;
    }

    public void setInternalStatus(final Integer internalStatus) {
        this.internalStatus = internalStatus;
    }

    public void setFailedCount(final Integer failedCount) {
        this.failedCount = failedCount;
    }

    public void setInternalRemark(final String internalRemark) {
        this.internalRemark = internalRemark;
    }

    public void setLastExecTime(final Date lastExecTime) {
        this.lastExecTime = lastExecTime;
    }

    /**
     * Stores the rate as text without parsing it, so a malformed value surfaces only when some
     * caller converts it to a number.
     */
    public void setExchangeRate(final String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setForexPriceCost(final BigDecimal forexPriceCost) {
        this.forexPriceCost = forexPriceCost;
    }

    public void setForexAmtCost(final BigDecimal forexAmtCost) {
        this.forexAmtCost = forexAmtCost;
    }

    public void setForexPriceCostIn(final BigDecimal forexPriceCostIn) {
        this.forexPriceCostIn = forexPriceCostIn;
    }

    public void setForexAmtCostIn(final BigDecimal forexAmtCostIn) {
        this.forexAmtCostIn = forexAmtCostIn;
    }

    /**
     * Accepts any Integer. Codes 0 to 3 have entries in the log selector map, while a value such
     * as 4, or null, is stored the same way without one.
     */
    public void setBenchmarkPriceType(final Integer benchmarkPriceType) {
        this.benchmarkPriceType = benchmarkPriceType;
    }

    public void setStrategyId(final Long strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyName(final String strategyName) {
        this.strategyName = strategyName;
    }

    /**
     * mdmPlatformShopId is compared in the numeric block of equals, so setting it alone can make
     * two otherwise identical entities unequal.
     */
    public void setMdmPlatformShopId(final Long mdmPlatformShopId) {
        this.mdmPlatformShopId = mdmPlatformShopId;
    }

    public void setMdmPlatformShopName(final String mdmPlatformShopName) {
        this.mdmPlatformShopName = mdmPlatformShopName;
    }

    public void setMdmPlatformShopCode(final String mdmPlatformShopCode) {
        this.mdmPlatformShopCode = mdmPlatformShopCode;
    }

    public void setSettlementLink(final String settlementLink) {
        this.settlementLink = settlementLink;
    }

	/**
	 * Overrides Object.toString without calling super, so BaseDo state does not appear. The output
	 * includes receiver, receiverAddress, invoiceAddress, invoicePhone, bankAccount, email and
	 * taxpayerNo, so logging this object writes those values out in full.
	 */
	@Override
	public String toString() {
		// Builds the text in a fixed order. A field added to this class does not appear in the
		// output until a matching entry is added here by hand. Null values print as the text
		// "null" because the output is built by string concatenation.
		return "FcArExpense(" +
	            "id=" + getId() +
	            ", tid=" + getTid() +
	            ", oid=" + getOid() +
	            ", numId=" + getNumId() +
	            ", billNo=" + getBillNo() +
	            ", sourceBillId=" + getSourceBillId() +
	            ", sourceBillNo=" + getSourceBillNo() +
				", orderType=" + getOrderType() +
	            ", sourceBill=" + getSourceBill() +
	            ", sourceBillType=" + getSourceBillType() +
	            ", billDate=" + getBillDate() +
	            ", settlementWay=" + getSettlementWay() +
	            ", settlementType=" + getSettlementType() +
	            ", settlementId=" + getSettlementId() +
	            ", settlementCode=" + getSettlementCode() +
	            ", settlementName=" + getSettlementName() +
	            ", mdmExpenseTaxRate=" + getMdmExpenseTaxRate() +
	            ", mdmExpenseName=" + getMdmExpenseName() +
	            ", mdmExpenseCode=" + getMdmExpenseCode() +
	            ", mdmTaxCode=" + getMdmTaxCode() +
	            ", mdmExpenseId=" + getMdmExpenseId() +
	            ", psBrandId=" + getPsBrandId() +
	            ", psBrandCode=" + getPsBrandCode() +
	            ", invoiceDate=" + getInvoiceDate() +
	            ", psBrandName=" + getPsBrandName() +
	            ", psBrandLogo=" + getPsBrandLogo() +
	            ", psSkuCode=" + getPsSkuCode() +
	            ", sourceSkuCode=" + getSourceSkuCode() +
	            ", psSpuType=" + getPsSpuType() +
	            ", psSpuClassify=" + getPsSpuClassify() +
	            ", psSpuId=" + getPsSpuId() +
	            ", psSpuCode=" + getPsSpuCode() +
	            ", psSpuName=" + getPsSpuName() +
	            ", psSkuId=" + getPsSkuId() +
	            ", psSkuName=" + getPsSkuName() +
	            ", psBarCode=" + getPsBarCode() +
	            ", psSpuInvoiceName=" + getPsSpuInvoiceName() +
	            ", psSkuSpecValue=" + getPsSkuSpecValue() +
	            ", isGift=" + getIsGift() +
	            ", mcType=" + getMcType() +
	            ", orderQty=" + getOrderQty() +
	            ", settlementQty=" + getSettlementQty() +
	            ", psUnit=" + getPsUnit() +
	            ", psCounterPrice=" + getPsCounterPrice() +
	            ", psCounterAmount=" + getPsCounterAmount() +
	            ", psSupplyPrice=" + getPsSupplyPrice() +
	            ", discount=" + getDiscount() +
	            ", settlementPrice=" + getSettlementPrice() +
	            ", orderMoney=" + getOrderMoney() +
	            ", settlementMoney=" + getSettlementMoney() +
	            ", beforeDiscountMoney=" + getBeforeDiscountMoney() +
	            ", discountMoney=" + getDiscountMoney() +
	            ", redDeductibleMoney=" + getRedDeductibleMoney() +
	            ", notRedDeductibleMoney=" + getNotRedDeductibleMoney() +
	            ", currency=" + getCurrency() +
	            ", refundType=" + getRefundType() +
	            ", checkStatus=" + getCheckStatus() +
	            ", checkTime=" + getCheckTime() +
	            ", checkUserId=" + getCheckUserId() +
	            ", checkUserName=" + getCheckUserName() +
	            ", orgSalesmanId=" + getOrgSalesmanId() +
	            ", orgSalesmanThirdCode=" + getOrgSalesmanThirdCode() +
	            ", orgSalesmanName=" + getOrgSalesmanName() +
	            ", orgSalesmanDeptId=" + getOrgSalesmanDeptId() +
	            ", orgSalesmanDeptThirdCode=" + getOrgSalesmanDeptThirdCode() +
	            ", orgSalesmanDeptName=" + getOrgSalesmanDeptName() +
	            ", orgSalesmanCauseDeptId=" + getOrgSalesmanCauseDeptId() +
	            ", orgSalesmanCauseDeptThirdCode=" + getOrgSalesmanCauseDeptThirdCode() +
	            ", orgSalesmanCauseDeptName=" + getOrgSalesmanCauseDeptName() +
	            ", mdmBelongCompanyId=" + getMdmBelongCompanyId() +
	            ", mdmBelongCompanyName=" + getMdmBelongCompanyName() +
	            ", isAfterSale=" + getIsAfterSale() +
	            ", ocOrderInfoId=" + getOcOrderInfoId() +
	            ", ocOrderInfoCode=" + getOcOrderInfoCode() +
	            ", sgInResultId=" + getSgInResultId() +
	            ", sgInResultNo=" + getSgInResultNo() +
	            ", sgOutResultId=" + getSgOutResultId() +
	            ", sgOutResultNo=" + getSgOutResultNo() +
	            ", psCostPrice=" + getPsCostPrice() +
	            ", psCostMoney=" + getPsCostMoney() +
	            ", outPrice=" + getOutPrice() +
	            ", outMoney=" + getOutMoney() +
	            ", inPrice=" + getInPrice() +
	            ", inMoney=" + getInMoney() +
	            ", costCurrency=" + getCostCurrency() +
	            ", yetInvoiceMoney=" + getYetInvoiceMoney() +
	            ", fcOutputInvoiceId=" + getFcOutputInvoiceId() +
	            ", notInvoiceMoney=" + getNotInvoiceMoney() +
	            ", invoiceStatus=" + getInvoiceStatus() +
	            ", yetReceiveMoney=" + getYetReceiveMoney() +
	            ", notReceiveMoney=" + getNotReceiveMoney() +
	            ", officialReceiptStatus=" + getOfficialReceiptStatus() +
	            ", fcArRegisterId=" + getFcArRegisterId() +
	            ", fcOutputInvoiceNo=" + getFcOutputInvoiceNo() +
	            ", fcArExpenseId=" + getFcArExpenseId() +
	            ", remark=" + getRemark() +
	            ", invoiceNo=" + getInvoiceNo() +
	            ", sgWarehouseId=" + getSgWarehouseId() +
	            ", sgWarehouseCode=" + getSgWarehouseCode() +
	            ", sgWarehouseName=" + getSgWarehouseName() +
	            ", grossProfit=" + getGrossProfit() +
	            ", grossProfitRate=" + getGrossProfitRate() +
	            ", operatorProfit=" + getOperatorProfit() +
	            ", operatorProfitRate=" + getOperatorProfitRate() +
	            ", payer=" + getPayer() +
	            ", payerType=" + getPayerType() +
	            ", customerOrderCode=" + getCustomerOrderCode() +
	            ", isHistoryOrder=" + getIsHistoryOrder() +
	            ", orderDifferenceQty=" + getOrderDifferenceQty() +
	            ", sourcePlatformId=" + getSourcePlatformId() +
	            ", sourcePlatformNo=" + getSourcePlatformNo() +
	            ", sourcePlatformName=" + getSourcePlatformName() +
	            ", sourceBillCreateTime=" + getSourceBillCreateTime() +
	            ", expressName=" + getExpressName() +
	            ", expressNo=" + getExpressNo() +
	            ", receiver=" + getReceiver() +
	            ", receiverAddress=" + getReceiverAddress() +
	            ", customerRemark=" + getCustomerRemark() +
	            ", isInvoice=" + getIsInvoice() +
	            ", mdmSupplierId=" + getMdmSupplierId() +
	            ", mdmSupplierCode=" + getMdmSupplierCode() +
	            ", mdmSupplierName=" + getMdmSupplierName() +
	            ", isBrandSupport=" + getIsBrandSupport() +
	            ", settlementInvoiceId=" + getSettlementInvoiceId() +
	            ", invoiceRemark=" + getInvoiceRemark() +
	            ", psSkuWmsThirdPlatformCode=" + getPsSkuWmsThirdPlatformCode() +
	            ", isHavePayer=" + getIsHavePayer() +
	            ", isCompositionDetails=" + getIsCompositionDetails() +
	            ", compositionSkuCode=" + getCompositionSkuCode() +
	            ", compositionSkuName=" + getCompositionSkuName() +
	            ", compositionSpuCode=" + getCompositionSpuCode() +
	            ", compositionSpuName=" + getCompositionSpuName() +
	            ", orderInfoStatus=" + getOrderInfoStatus() +
	            ", ocOrderInfoType=" + getOcOrderInfoType() +
	            ", cusCustomerCategory=" + getCusCustomerCategory() +
	            ", psStoreId=" + getPsStoreId() +
	            ", psStoreCode=" + getPsStoreCode() +
	            ", psStoreName=" + getPsStoreName() +
	            ", isAdjust=" + getIsAdjust() +
	            ", alreadyAdjustMoney=" + getAlreadyAdjustMoney() +
	            ", adjustSourceExpenseBillNo=" + getAdjustSourceExpenseBillNo() +
	            ", adjustAfterSettlementMoney=" + getAdjustAfterSettlementMoney() +
	            ", adjustAfterSettlementPrice=" + getAdjustAfterSettlementPrice() +
	            ", fcSalesBillId=" + getFcSalesBillId() +
	            ", fcSalesBillCode=" + getFcSalesBillCode() +
	            ", isFreightCost=" + getIsFreightCost() +
	            ", freightCost=" + getFreightCost() +
	            ", isMoneySampleInvoice=" + getIsMoneySampleInvoice() +
	            ", invoiceHead=" + getInvoiceHead() +
	            ", invoiceHeadName=" + getInvoiceHeadName() +
	            ", invoiceType=" + getInvoiceType() +
	            ", customerInvoiceRemark=" + getCustomerInvoiceRemark() +
	            ", isOrderInvoice=" + getIsOrderInvoice() +
	            ", invoiceAddress=" + getInvoiceAddress() +
	            ", invoicePhone=" + getInvoicePhone() +
	            ", bankAccount=" + getBankAccount() +
	            ", bankName=" + getBankName() +
	            ", email=" + getEmail() +
	            ", taxpayerNo=" + getTaxpayerNo() +
	            ", invoiceReceiverName=" + getInvoiceReceiverName() +
	            ", invoiceReceiverPhone=" + getInvoiceReceiverPhone() +
	            ", invoiceReceiverAddress=" + getInvoiceReceiverAddress() +
	            ", isGenerateSalesBill=" + getIsGenerateSalesBill() +
	            ", sourceSkuName=" + getSourceSkuName() +
	            ", itemsId=" + getItemsId() +
	            ", dealersDesc=" + getDealersDesc() +
	            ", dealers=" + getDealers() +
	            ", trafficSources=" + getTrafficSources() +
	            ", dealersCode=" + getDealersCode() +
	            ", yuncaiDealersDesc=" + getYuncaiDealersDesc() +
	            ", yuncaiDealersId=" + getYuncaiDealersId() +
	            ", yuncaiDealersCode=" + getYuncaiDealersCode() +
	            ", actualSingle=" + getActualSingle() +
	            ", actualSingleId=" + getActualSingleId() +
	            ", actualSingleType=" + getActualSingleType() +
	            ", orderSource=" + getOrderSource() +
	            ", moveReason=" + getMoveReason() +
	            ", isOpenable=" + getIsOpenable() +
	            ", saleCompanyId=" + getSaleCompanyId() +
	            ", saleCompanyName=" + getSaleCompanyName() +
	            ", supplyCompanyId=" + getSupplyCompanyId() +
	            ", supplyCompanyName=" + getSupplyCompanyName() +
	            ", isInternal=" + getIsInternal() +
	            ", internalStatus=" + getInternalStatus() +
	            ", failedCount=" + getFailedCount() +
	            ", internalRemark=" + getInternalRemark() +
	            ", lastExecTime=" + getLastExecTime() +
	            ", exchangeRate=" + getExchangeRate() +
	            ", forexPriceCost=" + getForexPriceCost() +
	            ", forexAmtCost=" + getForexAmtCost() +
	            ", forexPriceCostIn=" + getForexPriceCostIn() +
	            ", forexAmtCostIn=" + getForexAmtCostIn() +
	            ", benchmarkPriceType=" + getBenchmarkPriceType() +
	            ", strategyId=" + getStrategyId() +
	            ", strategyName=" + getStrategyName() +
	            ", mdmPlatformShopId=" + getMdmPlatformShopId() +
	            ", mdmPlatformShopName=" + getMdmPlatformShopName() +
	            ", mdmPlatformShopCode=" + getMdmPlatformShopCode() +
	            ", settlementLink=" + getSettlementLink() +
		        ")";
	}

    /**
     * Compares field values read through the getters and never calls BaseDo.equals. The first
     * mismatch ends the comparison. The Long and Integer fields are checked first, then the
     * String, BigDecimal and Date ones.
     */
    @Override
    public boolean equals(final Object o) {
        // Comparing an object with itself returns true without reading any field.
        if (o == this) return true;
        // null and objects of other classes fail this instanceof test, so equals(null) returns
        // false rather than throwing.
        if (!(o instanceof FcArExpense)) return false;
        // This cast cannot fail, because the instanceof test above already returned false for
        // anything that is not an FcArExpense.
        final FcArExpense other = (FcArExpense) o;
        // Asks the argument whether it accepts this object. A subclass whose canEqual rejects
        // FcArExpense makes the comparison fail even if every field matches.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Every field uses this null-tolerant pattern: both null passes, one null fails, and
        // otherwise equals decides. With this id 7 and other id 7 the check passes. With this id
        // null and other id 7, the first branch sees other$id != null and returns false.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$sourceBillId = this.getSourceBillId();
        final Object other$sourceBillId = other.getSourceBillId();
        if (this$sourceBillId == null ? other$sourceBillId != null : !this$sourceBillId.equals(other$sourceBillId))
            return false;
        final Object this$settlementId = this.getSettlementId();
        final Object other$settlementId = other.getSettlementId();
        if (this$settlementId == null ? other$settlementId != null : !this$settlementId.equals(other$settlementId))
            return false;
        final Object this$mdmExpenseId = this.getMdmExpenseId();
        final Object other$mdmExpenseId = other.getMdmExpenseId();
        if (this$mdmExpenseId == null ? other$mdmExpenseId != null : !this$mdmExpenseId.equals(other$mdmExpenseId))
            return false;
        final Object this$psBrandId = this.getPsBrandId();
        final Object other$psBrandId = other.getPsBrandId();
        if (this$psBrandId == null ? other$psBrandId != null : !this$psBrandId.equals(other$psBrandId)) return false;
        final Object this$psSpuId = this.getPsSpuId();
        final Object other$psSpuId = other.getPsSpuId();
        if (this$psSpuId == null ? other$psSpuId != null : !this$psSpuId.equals(other$psSpuId)) return false;
        final Object this$psSkuId = this.getPsSkuId();
        final Object other$psSkuId = other.getPsSkuId();
        if (this$psSkuId == null ? other$psSkuId != null : !this$psSkuId.equals(other$psSkuId)) return false;
        final Object this$checkUserId = this.getCheckUserId();
        final Object other$checkUserId = other.getCheckUserId();
        if (this$checkUserId == null ? other$checkUserId != null : !this$checkUserId.equals(other$checkUserId))
            return false;
        final Object this$orgSalesmanId = this.getOrgSalesmanId();
        final Object other$orgSalesmanId = other.getOrgSalesmanId();
        if (this$orgSalesmanId == null ? other$orgSalesmanId != null : !this$orgSalesmanId.equals(other$orgSalesmanId))
            return false;
        final Object this$orgSalesmanDeptId = this.getOrgSalesmanDeptId();
        final Object other$orgSalesmanDeptId = other.getOrgSalesmanDeptId();
        if (this$orgSalesmanDeptId == null ? other$orgSalesmanDeptId != null : !this$orgSalesmanDeptId.equals(other$orgSalesmanDeptId))
            return false;
        final Object this$orgSalesmanCauseDeptId = this.getOrgSalesmanCauseDeptId();
        final Object other$orgSalesmanCauseDeptId = other.getOrgSalesmanCauseDeptId();
        if (this$orgSalesmanCauseDeptId == null ? other$orgSalesmanCauseDeptId != null : !this$orgSalesmanCauseDeptId.equals(other$orgSalesmanCauseDeptId))
            return false;
        final Object this$mdmBelongCompanyId = this.getMdmBelongCompanyId();
        final Object other$mdmBelongCompanyId = other.getMdmBelongCompanyId();
        if (this$mdmBelongCompanyId == null ? other$mdmBelongCompanyId != null : !this$mdmBelongCompanyId.equals(other$mdmBelongCompanyId))
            return false;
        final Object this$ocOrderInfoId = this.getOcOrderInfoId();
        final Object other$ocOrderInfoId = other.getOcOrderInfoId();
        if (this$ocOrderInfoId == null ? other$ocOrderInfoId != null : !this$ocOrderInfoId.equals(other$ocOrderInfoId))
            return false;
        final Object this$sgInResultId = this.getSgInResultId();
        final Object other$sgInResultId = other.getSgInResultId();
        if (this$sgInResultId == null ? other$sgInResultId != null : !this$sgInResultId.equals(other$sgInResultId))
            return false;
        final Object this$sgOutResultId = this.getSgOutResultId();
        final Object other$sgOutResultId = other.getSgOutResultId();
        if (this$sgOutResultId == null ? other$sgOutResultId != null : !this$sgOutResultId.equals(other$sgOutResultId))
            return false;
        final Object this$fcArRegisterId = this.getFcArRegisterId();
        final Object other$fcArRegisterId = other.getFcArRegisterId();
        if (this$fcArRegisterId == null ? other$fcArRegisterId != null : !this$fcArRegisterId.equals(other$fcArRegisterId))
            return false;
        final Object this$fcArExpenseId = this.getFcArExpenseId();
        final Object other$fcArExpenseId = other.getFcArExpenseId();
        if (this$fcArExpenseId == null ? other$fcArExpenseId != null : !this$fcArExpenseId.equals(other$fcArExpenseId))
            return false;
        final Object this$sgWarehouseId = this.getSgWarehouseId();
        final Object other$sgWarehouseId = other.getSgWarehouseId();
        if (this$sgWarehouseId == null ? other$sgWarehouseId != null : !this$sgWarehouseId.equals(other$sgWarehouseId))
            return false;
        // orderDifferenceQty compares as Integer, so a stored 3 always matches 3. The BigDecimal
        // quantities compared later differ in this respect, because their scale matters.
        final Object this$orderDifferenceQty = this.getOrderDifferenceQty();
        final Object other$orderDifferenceQty = other.getOrderDifferenceQty();
        if (this$orderDifferenceQty == null ? other$orderDifferenceQty != null : !this$orderDifferenceQty.equals(other$orderDifferenceQty))
            return false;
        final Object this$sourcePlatformId = this.getSourcePlatformId();
        final Object other$sourcePlatformId = other.getSourcePlatformId();
        if (this$sourcePlatformId == null ? other$sourcePlatformId != null : !this$sourcePlatformId.equals(other$sourcePlatformId))
            return false;
        final Object this$mdmSupplierId = this.getMdmSupplierId();
        final Object other$mdmSupplierId = other.getMdmSupplierId();
        if (this$mdmSupplierId == null ? other$mdmSupplierId != null : !this$mdmSupplierId.equals(other$mdmSupplierId))
            return false;
        final Object this$settlementInvoiceId = this.getSettlementInvoiceId();
        final Object other$settlementInvoiceId = other.getSettlementInvoiceId();
        if (this$settlementInvoiceId == null ? other$settlementInvoiceId != null : !this$settlementInvoiceId.equals(other$settlementInvoiceId))
            return false;
        final Object this$psStoreId = this.getPsStoreId();
        final Object other$psStoreId = other.getPsStoreId();
        if (this$psStoreId == null ? other$psStoreId != null : !this$psStoreId.equals(other$psStoreId)) return false;
        final Object this$fcSalesBillId = this.getFcSalesBillId();
        final Object other$fcSalesBillId = other.getFcSalesBillId();
        if (this$fcSalesBillId == null ? other$fcSalesBillId != null : !this$fcSalesBillId.equals(other$fcSalesBillId))
            return false;
        final Object this$actualSingleId = this.getActualSingleId();
        final Object other$actualSingleId = other.getActualSingleId();
        if (this$actualSingleId == null ? other$actualSingleId != null : !this$actualSingleId.equals(other$actualSingleId))
            return false;
        // isOpenable is compared here as an Integer, and isInvoice much later as a String. The two
        // flags are checked independently, and nothing requires them to agree.
        final Object this$isOpenable = this.getIsOpenable();
        final Object other$isOpenable = other.getIsOpenable();
        if (this$isOpenable == null ? other$isOpenable != null : !this$isOpenable.equals(other$isOpenable))
            return false;
        final Object this$saleCompanyId = this.getSaleCompanyId();
        final Object other$saleCompanyId = other.getSaleCompanyId();
        if (this$saleCompanyId == null ? other$saleCompanyId != null : !this$saleCompanyId.equals(other$saleCompanyId))
            return false;
        final Object this$supplyCompanyId = this.getSupplyCompanyId();
        final Object other$supplyCompanyId = other.getSupplyCompanyId();
        if (this$supplyCompanyId == null ? other$supplyCompanyId != null : !this$supplyCompanyId.equals(other$supplyCompanyId))
            return false;
        final Object this$isInternal = this.getIsInternal();
        final Object other$isInternal = other.getIsInternal();
        if (this$isInternal == null ? other$isInternal != null : !this$isInternal.equals(other$isInternal))
            return false;
        final Object this$internalStatus = this.getInternalStatus();
        final Object other$internalStatus = other.getInternalStatus();
        if (this$internalStatus == null ? other$internalStatus != null : !this$internalStatus.equals(other$internalStatus))
            return false;
        // failedCount, internalStatus, internalRemark and lastExecTime all take part in equality.
        // The same row before and after a retry attempt therefore compares unequal.
        final Object this$failedCount = this.getFailedCount();
        final Object other$failedCount = other.getFailedCount();
        if (this$failedCount == null ? other$failedCount != null : !this$failedCount.equals(other$failedCount))
            return false;
        // benchmarkPriceType is compared as its stored Integer code, so two rows holding 1 match
        // here regardless of the label the log map gives that code.
        final Object this$benchmarkPriceType = this.getBenchmarkPriceType();
        final Object other$benchmarkPriceType = other.getBenchmarkPriceType();
        if (this$benchmarkPriceType == null ? other$benchmarkPriceType != null : !this$benchmarkPriceType.equals(other$benchmarkPriceType))
            return false;
        final Object this$strategyId = this.getStrategyId();
        final Object other$strategyId = other.getStrategyId();
        if (this$strategyId == null ? other$strategyId != null : !this$strategyId.equals(other$strategyId))
            return false;
        final Object this$mdmPlatformShopId = this.getMdmPlatformShopId();
        final Object other$mdmPlatformShopId = other.getMdmPlatformShopId();
        if (this$mdmPlatformShopId == null ? other$mdmPlatformShopId != null : !this$mdmPlatformShopId.equals(other$mdmPlatformShopId))
            return false;
        // The String, BigDecimal and Date fields follow from here. Strings compare by exact,
        // case-sensitive text, so "A01" and "a01" differ.
        final Object this$tid = this.getTid();
        final Object other$tid = other.getTid();
        if (this$tid == null ? other$tid != null : !this$tid.equals(other$tid)) return false;
        final Object this$oid = this.getOid();
        final Object other$oid = other.getOid();
        if (this$oid == null ? other$oid != null : !this$oid.equals(other$oid)) return false;
        final Object this$numId = this.getNumId();
        final Object other$numId = other.getNumId();
        if (this$numId == null ? other$numId != null : !this$numId.equals(other$numId)) return false;
        final Object this$billNo = this.getBillNo();
        final Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
        final Object this$sourceBillNo = this.getSourceBillNo();
        final Object other$sourceBillNo = other.getSourceBillNo();
        if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo))
            return false;
        final Object this$orderType = this.getOrderType();
        final Object other$orderType = other.getOrderType();
        if (this$orderType == null ? other$orderType != null : !this$orderType.equals(other$orderType)) return false;
        final Object this$sourceBill = this.getSourceBill();
        final Object other$sourceBill = other.getSourceBill();
        if (this$sourceBill == null ? other$sourceBill != null : !this$sourceBill.equals(other$sourceBill))
            return false;
        final Object this$sourceBillType = this.getSourceBillType();
        final Object other$sourceBillType = other.getSourceBillType();
        if (this$sourceBillType == null ? other$sourceBillType != null : !this$sourceBillType.equals(other$sourceBillType))
            return false;
        // Date.equals compares millisecond values, so two Dates on the same calendar day but at
        // different times of day are unequal.
        final Object this$billDate = this.getBillDate();
        final Object other$billDate = other.getBillDate();
        if (this$billDate == null ? other$billDate != null : !this$billDate.equals(other$billDate)) return false;
        final Object this$settlementWay = this.getSettlementWay();
        final Object other$settlementWay = other.getSettlementWay();
        if (this$settlementWay == null ? other$settlementWay != null : !this$settlementWay.equals(other$settlementWay))
            return false;
        final Object this$settlementType = this.getSettlementType();
        final Object other$settlementType = other.getSettlementType();
        if (this$settlementType == null ? other$settlementType != null : !this$settlementType.equals(other$settlementType))
            return false;
        final Object this$settlementCode = this.getSettlementCode();
        final Object other$settlementCode = other.getSettlementCode();
        if (this$settlementCode == null ? other$settlementCode != null : !this$settlementCode.equals(other$settlementCode))
            return false;
        final Object this$settlementName = this.getSettlementName();
        final Object other$settlementName = other.getSettlementName();
        if (this$settlementName == null ? other$settlementName != null : !this$settlementName.equals(other$settlementName))
            return false;
        // The tax rate is compared as its stored text, so "1" and "01" differ here.
        final Object this$mdmExpenseTaxRate = this.getMdmExpenseTaxRate();
        final Object other$mdmExpenseTaxRate = other.getMdmExpenseTaxRate();
        if (this$mdmExpenseTaxRate == null ? other$mdmExpenseTaxRate != null : !this$mdmExpenseTaxRate.equals(other$mdmExpenseTaxRate))
            return false;
        final Object this$mdmExpenseName = this.getMdmExpenseName();
        final Object other$mdmExpenseName = other.getMdmExpenseName();
        if (this$mdmExpenseName == null ? other$mdmExpenseName != null : !this$mdmExpenseName.equals(other$mdmExpenseName))
            return false;
        final Object this$mdmExpenseCode = this.getMdmExpenseCode();
        final Object other$mdmExpenseCode = other.getMdmExpenseCode();
        if (this$mdmExpenseCode == null ? other$mdmExpenseCode != null : !this$mdmExpenseCode.equals(other$mdmExpenseCode))
            return false;
        final Object this$mdmTaxCode = this.getMdmTaxCode();
        final Object other$mdmTaxCode = other.getMdmTaxCode();
        if (this$mdmTaxCode == null ? other$mdmTaxCode != null : !this$mdmTaxCode.equals(other$mdmTaxCode))
            return false;
        final Object this$psBrandCode = this.getPsBrandCode();
        final Object other$psBrandCode = other.getPsBrandCode();
        if (this$psBrandCode == null ? other$psBrandCode != null : !this$psBrandCode.equals(other$psBrandCode))
            return false;
        final Object this$invoiceDate = this.getInvoiceDate();
        final Object other$invoiceDate = other.getInvoiceDate();
        if (this$invoiceDate == null ? other$invoiceDate != null : !this$invoiceDate.equals(other$invoiceDate))
            return false;
        final Object this$psBrandName = this.getPsBrandName();
        final Object other$psBrandName = other.getPsBrandName();
        if (this$psBrandName == null ? other$psBrandName != null : !this$psBrandName.equals(other$psBrandName))
            return false;
        final Object this$psBrandLogo = this.getPsBrandLogo();
        final Object other$psBrandLogo = other.getPsBrandLogo();
        if (this$psBrandLogo == null ? other$psBrandLogo != null : !this$psBrandLogo.equals(other$psBrandLogo))
            return false;
        final Object this$psSkuCode = this.getPsSkuCode();
        final Object other$psSkuCode = other.getPsSkuCode();
        if (this$psSkuCode == null ? other$psSkuCode != null : !this$psSkuCode.equals(other$psSkuCode)) return false;
        final Object this$sourceSkuCode = this.getSourceSkuCode();
        final Object other$sourceSkuCode = other.getSourceSkuCode();
        if (this$sourceSkuCode == null ? other$sourceSkuCode != null : !this$sourceSkuCode.equals(other$sourceSkuCode))
            return false;
        final Object this$psSpuType = this.getPsSpuType();
        final Object other$psSpuType = other.getPsSpuType();
        if (this$psSpuType == null ? other$psSpuType != null : !this$psSpuType.equals(other$psSpuType)) return false;
        final Object this$psSpuClassify = this.getPsSpuClassify();
        final Object other$psSpuClassify = other.getPsSpuClassify();
        if (this$psSpuClassify == null ? other$psSpuClassify != null : !this$psSpuClassify.equals(other$psSpuClassify))
            return false;
        final Object this$psSpuCode = this.getPsSpuCode();
        final Object other$psSpuCode = other.getPsSpuCode();
        if (this$psSpuCode == null ? other$psSpuCode != null : !this$psSpuCode.equals(other$psSpuCode)) return false;
        final Object this$psSpuName = this.getPsSpuName();
        final Object other$psSpuName = other.getPsSpuName();
        if (this$psSpuName == null ? other$psSpuName != null : !this$psSpuName.equals(other$psSpuName)) return false;
        final Object this$psSkuName = this.getPsSkuName();
        final Object other$psSkuName = other.getPsSkuName();
        if (this$psSkuName == null ? other$psSkuName != null : !this$psSkuName.equals(other$psSkuName)) return false;
        final Object this$psBarCode = this.getPsBarCode();
        final Object other$psBarCode = other.getPsBarCode();
        if (this$psBarCode == null ? other$psBarCode != null : !this$psBarCode.equals(other$psBarCode)) return false;
        final Object this$psSpuInvoiceName = this.getPsSpuInvoiceName();
        final Object other$psSpuInvoiceName = other.getPsSpuInvoiceName();
        if (this$psSpuInvoiceName == null ? other$psSpuInvoiceName != null : !this$psSpuInvoiceName.equals(other$psSpuInvoiceName))
            return false;
        final Object this$psSkuSpecValue = this.getPsSkuSpecValue();
        final Object other$psSkuSpecValue = other.getPsSkuSpecValue();
        if (this$psSkuSpecValue == null ? other$psSkuSpecValue != null : !this$psSkuSpecValue.equals(other$psSkuSpecValue))
            return false;
        final Object this$isGift = this.getIsGift();
        final Object other$isGift = other.getIsGift();
        if (this$isGift == null ? other$isGift != null : !this$isGift.equals(other$isGift)) return false;
        final Object this$mcType = this.getMcType();
        final Object other$mcType = other.getMcType();
        if (this$mcType == null ? other$mcType != null : !this$mcType.equals(other$mcType)) return false;
        // BigDecimal.equals includes scale. An orderQty of 2 against 2.0 fails this check, and
        // equals returns false at this point even though compareTo would report them equal.
        final Object this$orderQty = this.getOrderQty();
        final Object other$orderQty = other.getOrderQty();
        if (this$orderQty == null ? other$orderQty != null : !this$orderQty.equals(other$orderQty)) return false;
        final Object this$settlementQty = this.getSettlementQty();
        final Object other$settlementQty = other.getSettlementQty();
        if (this$settlementQty == null ? other$settlementQty != null : !this$settlementQty.equals(other$settlementQty))
            return false;
        final Object this$psUnit = this.getPsUnit();
        final Object other$psUnit = other.getPsUnit();
        if (this$psUnit == null ? other$psUnit != null : !this$psUnit.equals(other$psUnit)) return false;
        final Object this$psCounterPrice = this.getPsCounterPrice();
        final Object other$psCounterPrice = other.getPsCounterPrice();
        if (this$psCounterPrice == null ? other$psCounterPrice != null : !this$psCounterPrice.equals(other$psCounterPrice))
            return false;
        final Object this$psCounterAmount = this.getPsCounterAmount();
        final Object other$psCounterAmount = other.getPsCounterAmount();
        if (this$psCounterAmount == null ? other$psCounterAmount != null : !this$psCounterAmount.equals(other$psCounterAmount))
            return false;
        final Object this$psSupplyPrice = this.getPsSupplyPrice();
        final Object other$psSupplyPrice = other.getPsSupplyPrice();
        if (this$psSupplyPrice == null ? other$psSupplyPrice != null : !this$psSupplyPrice.equals(other$psSupplyPrice))
            return false;
        final Object this$discount = this.getDiscount();
        final Object other$discount = other.getDiscount();
        if (this$discount == null ? other$discount != null : !this$discount.equals(other$discount)) return false;
        final Object this$settlementPrice = this.getSettlementPrice();
        final Object other$settlementPrice = other.getSettlementPrice();
        if (this$settlementPrice == null ? other$settlementPrice != null : !this$settlementPrice.equals(other$settlementPrice))
            return false;
        final Object this$orderMoney = this.getOrderMoney();
        final Object other$orderMoney = other.getOrderMoney();
        if (this$orderMoney == null ? other$orderMoney != null : !this$orderMoney.equals(other$orderMoney))
            return false;
        final Object this$settlementMoney = this.getSettlementMoney();
        final Object other$settlementMoney = other.getSettlementMoney();
        if (this$settlementMoney == null ? other$settlementMoney != null : !this$settlementMoney.equals(other$settlementMoney))
            return false;
        final Object this$beforeDiscountMoney = this.getBeforeDiscountMoney();
        final Object other$beforeDiscountMoney = other.getBeforeDiscountMoney();
        if (this$beforeDiscountMoney == null ? other$beforeDiscountMoney != null : !this$beforeDiscountMoney.equals(other$beforeDiscountMoney))
            return false;
        final Object this$discountMoney = this.getDiscountMoney();
        final Object other$discountMoney = other.getDiscountMoney();
        if (this$discountMoney == null ? other$discountMoney != null : !this$discountMoney.equals(other$discountMoney))
            return false;
        final Object this$redDeductibleMoney = this.getRedDeductibleMoney();
        final Object other$redDeductibleMoney = other.getRedDeductibleMoney();
        if (this$redDeductibleMoney == null ? other$redDeductibleMoney != null : !this$redDeductibleMoney.equals(other$redDeductibleMoney))
            return false;
        final Object this$notRedDeductibleMoney = this.getNotRedDeductibleMoney();
        final Object other$notRedDeductibleMoney = other.getNotRedDeductibleMoney();
        if (this$notRedDeductibleMoney == null ? other$notRedDeductibleMoney != null : !this$notRedDeductibleMoney.equals(other$notRedDeductibleMoney))
            return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
        final Object this$refundType = this.getRefundType();
        final Object other$refundType = other.getRefundType();
        if (this$refundType == null ? other$refundType != null : !this$refundType.equals(other$refundType))
            return false;
        final Object this$checkStatus = this.getCheckStatus();
        final Object other$checkStatus = other.getCheckStatus();
        if (this$checkStatus == null ? other$checkStatus != null : !this$checkStatus.equals(other$checkStatus))
            return false;
        final Object this$checkTime = this.getCheckTime();
        final Object other$checkTime = other.getCheckTime();
        if (this$checkTime == null ? other$checkTime != null : !this$checkTime.equals(other$checkTime)) return false;
        final Object this$checkUserName = this.getCheckUserName();
        final Object other$checkUserName = other.getCheckUserName();
        if (this$checkUserName == null ? other$checkUserName != null : !this$checkUserName.equals(other$checkUserName))
            return false;
        final Object this$orgSalesmanThirdCode = this.getOrgSalesmanThirdCode();
        final Object other$orgSalesmanThirdCode = other.getOrgSalesmanThirdCode();
        if (this$orgSalesmanThirdCode == null ? other$orgSalesmanThirdCode != null : !this$orgSalesmanThirdCode.equals(other$orgSalesmanThirdCode))
            return false;
        final Object this$orgSalesmanName = this.getOrgSalesmanName();
        final Object other$orgSalesmanName = other.getOrgSalesmanName();
        if (this$orgSalesmanName == null ? other$orgSalesmanName != null : !this$orgSalesmanName.equals(other$orgSalesmanName))
            return false;
        final Object this$orgSalesmanDeptThirdCode = this.getOrgSalesmanDeptThirdCode();
        final Object other$orgSalesmanDeptThirdCode = other.getOrgSalesmanDeptThirdCode();
        if (this$orgSalesmanDeptThirdCode == null ? other$orgSalesmanDeptThirdCode != null : !this$orgSalesmanDeptThirdCode.equals(other$orgSalesmanDeptThirdCode))
            return false;
        final Object this$orgSalesmanDeptName = this.getOrgSalesmanDeptName();
        final Object other$orgSalesmanDeptName = other.getOrgSalesmanDeptName();
        if (this$orgSalesmanDeptName == null ? other$orgSalesmanDeptName != null : !this$orgSalesmanDeptName.equals(other$orgSalesmanDeptName))
            return false;
        final Object this$orgSalesmanCauseDeptThirdCode = this.getOrgSalesmanCauseDeptThirdCode();
        final Object other$orgSalesmanCauseDeptThirdCode = other.getOrgSalesmanCauseDeptThirdCode();
        if (this$orgSalesmanCauseDeptThirdCode == null ? other$orgSalesmanCauseDeptThirdCode != null : !this$orgSalesmanCauseDeptThirdCode.equals(other$orgSalesmanCauseDeptThirdCode))
            return false;
        final Object this$orgSalesmanCauseDeptName = this.getOrgSalesmanCauseDeptName();
        final Object other$orgSalesmanCauseDeptName = other.getOrgSalesmanCauseDeptName();
        if (this$orgSalesmanCauseDeptName == null ? other$orgSalesmanCauseDeptName != null : !this$orgSalesmanCauseDeptName.equals(other$orgSalesmanCauseDeptName))
            return false;
        final Object this$mdmBelongCompanyName = this.getMdmBelongCompanyName();
        final Object other$mdmBelongCompanyName = other.getMdmBelongCompanyName();
        if (this$mdmBelongCompanyName == null ? other$mdmBelongCompanyName != null : !this$mdmBelongCompanyName.equals(other$mdmBelongCompanyName))
            return false;
        final Object this$isAfterSale = this.getIsAfterSale();
        final Object other$isAfterSale = other.getIsAfterSale();
        if (this$isAfterSale == null ? other$isAfterSale != null : !this$isAfterSale.equals(other$isAfterSale))
            return false;
        final Object this$ocOrderInfoCode = this.getOcOrderInfoCode();
        final Object other$ocOrderInfoCode = other.getOcOrderInfoCode();
        if (this$ocOrderInfoCode == null ? other$ocOrderInfoCode != null : !this$ocOrderInfoCode.equals(other$ocOrderInfoCode))
            return false;
        final Object this$sgInResultNo = this.getSgInResultNo();
        final Object other$sgInResultNo = other.getSgInResultNo();
        if (this$sgInResultNo == null ? other$sgInResultNo != null : !this$sgInResultNo.equals(other$sgInResultNo))
            return false;
        final Object this$sgOutResultNo = this.getSgOutResultNo();
        final Object other$sgOutResultNo = other.getSgOutResultNo();
        if (this$sgOutResultNo == null ? other$sgOutResultNo != null : !this$sgOutResultNo.equals(other$sgOutResultNo))
            return false;
        final Object this$psCostPrice = this.getPsCostPrice();
        final Object other$psCostPrice = other.getPsCostPrice();
        if (this$psCostPrice == null ? other$psCostPrice != null : !this$psCostPrice.equals(other$psCostPrice))
            return false;
        final Object this$psCostMoney = this.getPsCostMoney();
        final Object other$psCostMoney = other.getPsCostMoney();
        if (this$psCostMoney == null ? other$psCostMoney != null : !this$psCostMoney.equals(other$psCostMoney))
            return false;
        final Object this$outPrice = this.getOutPrice();
        final Object other$outPrice = other.getOutPrice();
        if (this$outPrice == null ? other$outPrice != null : !this$outPrice.equals(other$outPrice)) return false;
        final Object this$outMoney = this.getOutMoney();
        final Object other$outMoney = other.getOutMoney();
        if (this$outMoney == null ? other$outMoney != null : !this$outMoney.equals(other$outMoney)) return false;
        final Object this$inPrice = this.getInPrice();
        final Object other$inPrice = other.getInPrice();
        if (this$inPrice == null ? other$inPrice != null : !this$inPrice.equals(other$inPrice)) return false;
        final Object this$inMoney = this.getInMoney();
        final Object other$inMoney = other.getInMoney();
        if (this$inMoney == null ? other$inMoney != null : !this$inMoney.equals(other$inMoney)) return false;
        final Object this$costCurrency = this.getCostCurrency();
        final Object other$costCurrency = other.getCostCurrency();
        if (this$costCurrency == null ? other$costCurrency != null : !this$costCurrency.equals(other$costCurrency))
            return false;
        // The invoice and receipt amounts are compared one by one. Two snapshots of the same row
        // taken before and after an invoice amount is written therefore differ here.
        final Object this$yetInvoiceMoney = this.getYetInvoiceMoney();
        final Object other$yetInvoiceMoney = other.getYetInvoiceMoney();
        if (this$yetInvoiceMoney == null ? other$yetInvoiceMoney != null : !this$yetInvoiceMoney.equals(other$yetInvoiceMoney))
            return false;
        final Object this$fcOutputInvoiceId = this.getFcOutputInvoiceId();
        final Object other$fcOutputInvoiceId = other.getFcOutputInvoiceId();
        if (this$fcOutputInvoiceId == null ? other$fcOutputInvoiceId != null : !this$fcOutputInvoiceId.equals(other$fcOutputInvoiceId))
            return false;
        final Object this$notInvoiceMoney = this.getNotInvoiceMoney();
        final Object other$notInvoiceMoney = other.getNotInvoiceMoney();
        if (this$notInvoiceMoney == null ? other$notInvoiceMoney != null : !this$notInvoiceMoney.equals(other$notInvoiceMoney))
            return false;
        final Object this$invoiceStatus = this.getInvoiceStatus();
        final Object other$invoiceStatus = other.getInvoiceStatus();
        if (this$invoiceStatus == null ? other$invoiceStatus != null : !this$invoiceStatus.equals(other$invoiceStatus))
            return false;
        final Object this$yetReceiveMoney = this.getYetReceiveMoney();
        final Object other$yetReceiveMoney = other.getYetReceiveMoney();
        if (this$yetReceiveMoney == null ? other$yetReceiveMoney != null : !this$yetReceiveMoney.equals(other$yetReceiveMoney))
            return false;
        final Object this$notReceiveMoney = this.getNotReceiveMoney();
        final Object other$notReceiveMoney = other.getNotReceiveMoney();
        if (this$notReceiveMoney == null ? other$notReceiveMoney != null : !this$notReceiveMoney.equals(other$notReceiveMoney))
            return false;
        final Object this$officialReceiptStatus = this.getOfficialReceiptStatus();
        final Object other$officialReceiptStatus = other.getOfficialReceiptStatus();
        if (this$officialReceiptStatus == null ? other$officialReceiptStatus != null : !this$officialReceiptStatus.equals(other$officialReceiptStatus))
            return false;
        final Object this$fcOutputInvoiceNo = this.getFcOutputInvoiceNo();
        final Object other$fcOutputInvoiceNo = other.getFcOutputInvoiceNo();
        if (this$fcOutputInvoiceNo == null ? other$fcOutputInvoiceNo != null : !this$fcOutputInvoiceNo.equals(other$fcOutputInvoiceNo))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$invoiceNo = this.getInvoiceNo();
        final Object other$invoiceNo = other.getInvoiceNo();
        if (this$invoiceNo == null ? other$invoiceNo != null : !this$invoiceNo.equals(other$invoiceNo)) return false;
        final Object this$sgWarehouseCode = this.getSgWarehouseCode();
        final Object other$sgWarehouseCode = other.getSgWarehouseCode();
        if (this$sgWarehouseCode == null ? other$sgWarehouseCode != null : !this$sgWarehouseCode.equals(other$sgWarehouseCode))
            return false;
        final Object this$sgWarehouseName = this.getSgWarehouseName();
        final Object other$sgWarehouseName = other.getSgWarehouseName();
        if (this$sgWarehouseName == null ? other$sgWarehouseName != null : !this$sgWarehouseName.equals(other$sgWarehouseName))
            return false;
        final Object this$grossProfit = this.getGrossProfit();
        final Object other$grossProfit = other.getGrossProfit();
        if (this$grossProfit == null ? other$grossProfit != null : !this$grossProfit.equals(other$grossProfit))
            return false;
        final Object this$grossProfitRate = this.getGrossProfitRate();
        final Object other$grossProfitRate = other.getGrossProfitRate();
        if (this$grossProfitRate == null ? other$grossProfitRate != null : !this$grossProfitRate.equals(other$grossProfitRate))
            return false;
        final Object this$operatorProfit = this.getOperatorProfit();
        final Object other$operatorProfit = other.getOperatorProfit();
        if (this$operatorProfit == null ? other$operatorProfit != null : !this$operatorProfit.equals(other$operatorProfit))
            return false;
        final Object this$operatorProfitRate = this.getOperatorProfitRate();
        final Object other$operatorProfitRate = other.getOperatorProfitRate();
        if (this$operatorProfitRate == null ? other$operatorProfitRate != null : !this$operatorProfitRate.equals(other$operatorProfitRate))
            return false;
        final Object this$payer = this.getPayer();
        final Object other$payer = other.getPayer();
        if (this$payer == null ? other$payer != null : !this$payer.equals(other$payer)) return false;
        final Object this$payerType = this.getPayerType();
        final Object other$payerType = other.getPayerType();
        if (this$payerType == null ? other$payerType != null : !this$payerType.equals(other$payerType)) return false;
        final Object this$customerOrderCode = this.getCustomerOrderCode();
        final Object other$customerOrderCode = other.getCustomerOrderCode();
        if (this$customerOrderCode == null ? other$customerOrderCode != null : !this$customerOrderCode.equals(other$customerOrderCode))
            return false;
        final Object this$isHistoryOrder = this.getIsHistoryOrder();
        final Object other$isHistoryOrder = other.getIsHistoryOrder();
        if (this$isHistoryOrder == null ? other$isHistoryOrder != null : !this$isHistoryOrder.equals(other$isHistoryOrder))
            return false;
        final Object this$sourcePlatformNo = this.getSourcePlatformNo();
        final Object other$sourcePlatformNo = other.getSourcePlatformNo();
        if (this$sourcePlatformNo == null ? other$sourcePlatformNo != null : !this$sourcePlatformNo.equals(other$sourcePlatformNo))
            return false;
        final Object this$sourcePlatformName = this.getSourcePlatformName();
        final Object other$sourcePlatformName = other.getSourcePlatformName();
        if (this$sourcePlatformName == null ? other$sourcePlatformName != null : !this$sourcePlatformName.equals(other$sourcePlatformName))
            return false;
        final Object this$sourceBillCreateTime = this.getSourceBillCreateTime();
        final Object other$sourceBillCreateTime = other.getSourceBillCreateTime();
        if (this$sourceBillCreateTime == null ? other$sourceBillCreateTime != null : !this$sourceBillCreateTime.equals(other$sourceBillCreateTime))
            return false;
        final Object this$expressName = this.getExpressName();
        final Object other$expressName = other.getExpressName();
        if (this$expressName == null ? other$expressName != null : !this$expressName.equals(other$expressName))
            return false;
        final Object this$expressNo = this.getExpressNo();
        final Object other$expressNo = other.getExpressNo();
        if (this$expressNo == null ? other$expressNo != null : !this$expressNo.equals(other$expressNo)) return false;
        final Object this$receiver = this.getReceiver();
        final Object other$receiver = other.getReceiver();
        if (this$receiver == null ? other$receiver != null : !this$receiver.equals(other$receiver)) return false;
        final Object this$receiverAddress = this.getReceiverAddress();
        final Object other$receiverAddress = other.getReceiverAddress();
        if (this$receiverAddress == null ? other$receiverAddress != null : !this$receiverAddress.equals(other$receiverAddress))
            return false;
        final Object this$customerRemark = this.getCustomerRemark();
        final Object other$customerRemark = other.getCustomerRemark();
        if (this$customerRemark == null ? other$customerRemark != null : !this$customerRemark.equals(other$customerRemark))
            return false;
        final Object this$isInvoice = this.getIsInvoice();
        final Object other$isInvoice = other.getIsInvoice();
        if (this$isInvoice == null ? other$isInvoice != null : !this$isInvoice.equals(other$isInvoice)) return false;
        final Object this$mdmSupplierCode = this.getMdmSupplierCode();
        final Object other$mdmSupplierCode = other.getMdmSupplierCode();
        if (this$mdmSupplierCode == null ? other$mdmSupplierCode != null : !this$mdmSupplierCode.equals(other$mdmSupplierCode))
            return false;
        final Object this$mdmSupplierName = this.getMdmSupplierName();
        final Object other$mdmSupplierName = other.getMdmSupplierName();
        if (this$mdmSupplierName == null ? other$mdmSupplierName != null : !this$mdmSupplierName.equals(other$mdmSupplierName))
            return false;
        final Object this$isBrandSupport = this.getIsBrandSupport();
        final Object other$isBrandSupport = other.getIsBrandSupport();
        if (this$isBrandSupport == null ? other$isBrandSupport != null : !this$isBrandSupport.equals(other$isBrandSupport))
            return false;
        final Object this$invoiceRemark = this.getInvoiceRemark();
        final Object other$invoiceRemark = other.getInvoiceRemark();
        if (this$invoiceRemark == null ? other$invoiceRemark != null : !this$invoiceRemark.equals(other$invoiceRemark))
            return false;
        final Object this$psSkuWmsThirdPlatformCode = this.getPsSkuWmsThirdPlatformCode();
        final Object other$psSkuWmsThirdPlatformCode = other.getPsSkuWmsThirdPlatformCode();
        if (this$psSkuWmsThirdPlatformCode == null ? other$psSkuWmsThirdPlatformCode != null : !this$psSkuWmsThirdPlatformCode.equals(other$psSkuWmsThirdPlatformCode))
            return false;
        final Object this$isHavePayer = this.getIsHavePayer();
        final Object other$isHavePayer = other.getIsHavePayer();
        if (this$isHavePayer == null ? other$isHavePayer != null : !this$isHavePayer.equals(other$isHavePayer))
            return false;
        final Object this$isCompositionDetails = this.getIsCompositionDetails();
        final Object other$isCompositionDetails = other.getIsCompositionDetails();
        if (this$isCompositionDetails == null ? other$isCompositionDetails != null : !this$isCompositionDetails.equals(other$isCompositionDetails))
            return false;
        final Object this$compositionSkuCode = this.getCompositionSkuCode();
        final Object other$compositionSkuCode = other.getCompositionSkuCode();
        if (this$compositionSkuCode == null ? other$compositionSkuCode != null : !this$compositionSkuCode.equals(other$compositionSkuCode))
            return false;
        final Object this$compositionSkuName = this.getCompositionSkuName();
        final Object other$compositionSkuName = other.getCompositionSkuName();
        if (this$compositionSkuName == null ? other$compositionSkuName != null : !this$compositionSkuName.equals(other$compositionSkuName))
            return false;
        final Object this$compositionSpuCode = this.getCompositionSpuCode();
        final Object other$compositionSpuCode = other.getCompositionSpuCode();
        if (this$compositionSpuCode == null ? other$compositionSpuCode != null : !this$compositionSpuCode.equals(other$compositionSpuCode))
            return false;
        final Object this$compositionSpuName = this.getCompositionSpuName();
        final Object other$compositionSpuName = other.getCompositionSpuName();
        if (this$compositionSpuName == null ? other$compositionSpuName != null : !this$compositionSpuName.equals(other$compositionSpuName))
            return false;
        final Object this$orderInfoStatus = this.getOrderInfoStatus();
        final Object other$orderInfoStatus = other.getOrderInfoStatus();
        if (this$orderInfoStatus == null ? other$orderInfoStatus != null : !this$orderInfoStatus.equals(other$orderInfoStatus))
            return false;
        final Object this$ocOrderInfoType = this.getOcOrderInfoType();
        final Object other$ocOrderInfoType = other.getOcOrderInfoType();
        if (this$ocOrderInfoType == null ? other$ocOrderInfoType != null : !this$ocOrderInfoType.equals(other$ocOrderInfoType))
            return false;
        final Object this$cusCustomerCategory = this.getCusCustomerCategory();
        final Object other$cusCustomerCategory = other.getCusCustomerCategory();
        if (this$cusCustomerCategory == null ? other$cusCustomerCategory != null : !this$cusCustomerCategory.equals(other$cusCustomerCategory))
            return false;
        final Object this$psStoreCode = this.getPsStoreCode();
        final Object other$psStoreCode = other.getPsStoreCode();
        if (this$psStoreCode == null ? other$psStoreCode != null : !this$psStoreCode.equals(other$psStoreCode))
            return false;
        final Object this$psStoreName = this.getPsStoreName();
        final Object other$psStoreName = other.getPsStoreName();
        if (this$psStoreName == null ? other$psStoreName != null : !this$psStoreName.equals(other$psStoreName))
            return false;
        final Object this$isAdjust = this.getIsAdjust();
        final Object other$isAdjust = other.getIsAdjust();
        if (this$isAdjust == null ? other$isAdjust != null : !this$isAdjust.equals(other$isAdjust)) return false;
        // alreadyAdjustMoney is compared with scale-sensitive BigDecimal.equals like the other
        // amounts, so 0 and 0.00 are unequal here.
        final Object this$alreadyAdjustMoney = this.getAlreadyAdjustMoney();
        final Object other$alreadyAdjustMoney = other.getAlreadyAdjustMoney();
        if (this$alreadyAdjustMoney == null ? other$alreadyAdjustMoney != null : !this$alreadyAdjustMoney.equals(other$alreadyAdjustMoney))
            return false;
        final Object this$adjustSourceExpenseBillNo = this.getAdjustSourceExpenseBillNo();
        final Object other$adjustSourceExpenseBillNo = other.getAdjustSourceExpenseBillNo();
        if (this$adjustSourceExpenseBillNo == null ? other$adjustSourceExpenseBillNo != null : !this$adjustSourceExpenseBillNo.equals(other$adjustSourceExpenseBillNo))
            return false;
        final Object this$adjustAfterSettlementMoney = this.getAdjustAfterSettlementMoney();
        final Object other$adjustAfterSettlementMoney = other.getAdjustAfterSettlementMoney();
        if (this$adjustAfterSettlementMoney == null ? other$adjustAfterSettlementMoney != null : !this$adjustAfterSettlementMoney.equals(other$adjustAfterSettlementMoney))
            return false;
        final Object this$adjustAfterSettlementPrice = this.getAdjustAfterSettlementPrice();
        final Object other$adjustAfterSettlementPrice = other.getAdjustAfterSettlementPrice();
        if (this$adjustAfterSettlementPrice == null ? other$adjustAfterSettlementPrice != null : !this$adjustAfterSettlementPrice.equals(other$adjustAfterSettlementPrice))
            return false;
        final Object this$fcSalesBillCode = this.getFcSalesBillCode();
        final Object other$fcSalesBillCode = other.getFcSalesBillCode();
        if (this$fcSalesBillCode == null ? other$fcSalesBillCode != null : !this$fcSalesBillCode.equals(other$fcSalesBillCode))
            return false;
        final Object this$isFreightCost = this.getIsFreightCost();
        final Object other$isFreightCost = other.getIsFreightCost();
        if (this$isFreightCost == null ? other$isFreightCost != null : !this$isFreightCost.equals(other$isFreightCost))
            return false;
        final Object this$freightCost = this.getFreightCost();
        final Object other$freightCost = other.getFreightCost();
        if (this$freightCost == null ? other$freightCost != null : !this$freightCost.equals(other$freightCost))
            return false;
        final Object this$isMoneySampleInvoice = this.getIsMoneySampleInvoice();
        final Object other$isMoneySampleInvoice = other.getIsMoneySampleInvoice();
        if (this$isMoneySampleInvoice == null ? other$isMoneySampleInvoice != null : !this$isMoneySampleInvoice.equals(other$isMoneySampleInvoice))
            return false;
        final Object this$invoiceHead = this.getInvoiceHead();
        final Object other$invoiceHead = other.getInvoiceHead();
        if (this$invoiceHead == null ? other$invoiceHead != null : !this$invoiceHead.equals(other$invoiceHead))
            return false;
        final Object this$invoiceHeadName = this.getInvoiceHeadName();
        final Object other$invoiceHeadName = other.getInvoiceHeadName();
        if (this$invoiceHeadName == null ? other$invoiceHeadName != null : !this$invoiceHeadName.equals(other$invoiceHeadName))
            return false;
        final Object this$invoiceType = this.getInvoiceType();
        final Object other$invoiceType = other.getInvoiceType();
        if (this$invoiceType == null ? other$invoiceType != null : !this$invoiceType.equals(other$invoiceType))
            return false;
        final Object this$customerInvoiceRemark = this.getCustomerInvoiceRemark();
        final Object other$customerInvoiceRemark = other.getCustomerInvoiceRemark();
        if (this$customerInvoiceRemark == null ? other$customerInvoiceRemark != null : !this$customerInvoiceRemark.equals(other$customerInvoiceRemark))
            return false;
        final Object this$isOrderInvoice = this.getIsOrderInvoice();
        final Object other$isOrderInvoice = other.getIsOrderInvoice();
        if (this$isOrderInvoice == null ? other$isOrderInvoice != null : !this$isOrderInvoice.equals(other$isOrderInvoice))
            return false;
        final Object this$invoiceAddress = this.getInvoiceAddress();
        final Object other$invoiceAddress = other.getInvoiceAddress();
        if (this$invoiceAddress == null ? other$invoiceAddress != null : !this$invoiceAddress.equals(other$invoiceAddress))
            return false;
        final Object this$invoicePhone = this.getInvoicePhone();
        final Object other$invoicePhone = other.getInvoicePhone();
        if (this$invoicePhone == null ? other$invoicePhone != null : !this$invoicePhone.equals(other$invoicePhone))
            return false;
        final Object this$bankAccount = this.getBankAccount();
        final Object other$bankAccount = other.getBankAccount();
        if (this$bankAccount == null ? other$bankAccount != null : !this$bankAccount.equals(other$bankAccount))
            return false;
        final Object this$bankName = this.getBankName();
        final Object other$bankName = other.getBankName();
        if (this$bankName == null ? other$bankName != null : !this$bankName.equals(other$bankName)) return false;
        final Object this$email = this.getEmail();
        final Object other$email = other.getEmail();
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        final Object this$taxpayerNo = this.getTaxpayerNo();
        final Object other$taxpayerNo = other.getTaxpayerNo();
        if (this$taxpayerNo == null ? other$taxpayerNo != null : !this$taxpayerNo.equals(other$taxpayerNo))
            return false;
        final Object this$invoiceReceiverName = this.getInvoiceReceiverName();
        final Object other$invoiceReceiverName = other.getInvoiceReceiverName();
        if (this$invoiceReceiverName == null ? other$invoiceReceiverName != null : !this$invoiceReceiverName.equals(other$invoiceReceiverName))
            return false;
        final Object this$invoiceReceiverPhone = this.getInvoiceReceiverPhone();
        final Object other$invoiceReceiverPhone = other.getInvoiceReceiverPhone();
        if (this$invoiceReceiverPhone == null ? other$invoiceReceiverPhone != null : !this$invoiceReceiverPhone.equals(other$invoiceReceiverPhone))
            return false;
        final Object this$invoiceReceiverAddress = this.getInvoiceReceiverAddress();
        final Object other$invoiceReceiverAddress = other.getInvoiceReceiverAddress();
        if (this$invoiceReceiverAddress == null ? other$invoiceReceiverAddress != null : !this$invoiceReceiverAddress.equals(other$invoiceReceiverAddress))
            return false;
        final Object this$isGenerateSalesBill = this.getIsGenerateSalesBill();
        final Object other$isGenerateSalesBill = other.getIsGenerateSalesBill();
        if (this$isGenerateSalesBill == null ? other$isGenerateSalesBill != null : !this$isGenerateSalesBill.equals(other$isGenerateSalesBill))
            return false;
        final Object this$sourceSkuName = this.getSourceSkuName();
        final Object other$sourceSkuName = other.getSourceSkuName();
        if (this$sourceSkuName == null ? other$sourceSkuName != null : !this$sourceSkuName.equals(other$sourceSkuName))
            return false;
        final Object this$itemsId = this.getItemsId();
        final Object other$itemsId = other.getItemsId();
        if (this$itemsId == null ? other$itemsId != null : !this$itemsId.equals(other$itemsId)) return false;
        final Object this$dealersDesc = this.getDealersDesc();
        final Object other$dealersDesc = other.getDealersDesc();
        if (this$dealersDesc == null ? other$dealersDesc != null : !this$dealersDesc.equals(other$dealersDesc))
            return false;
        final Object this$dealers = this.getDealers();
        final Object other$dealers = other.getDealers();
        if (this$dealers == null ? other$dealers != null : !this$dealers.equals(other$dealers)) return false;
        final Object this$trafficSources = this.getTrafficSources();
        final Object other$trafficSources = other.getTrafficSources();
        if (this$trafficSources == null ? other$trafficSources != null : !this$trafficSources.equals(other$trafficSources))
            return false;
        final Object this$dealersCode = this.getDealersCode();
        final Object other$dealersCode = other.getDealersCode();
        if (this$dealersCode == null ? other$dealersCode != null : !this$dealersCode.equals(other$dealersCode))
            return false;
        final Object this$yuncaiDealersDesc = this.getYuncaiDealersDesc();
        final Object other$yuncaiDealersDesc = other.getYuncaiDealersDesc();
        if (this$yuncaiDealersDesc == null ? other$yuncaiDealersDesc != null : !this$yuncaiDealersDesc.equals(other$yuncaiDealersDesc))
            return false;
        final Object this$yuncaiDealersId = this.getYuncaiDealersId();
        final Object other$yuncaiDealersId = other.getYuncaiDealersId();
        if (this$yuncaiDealersId == null ? other$yuncaiDealersId != null : !this$yuncaiDealersId.equals(other$yuncaiDealersId))
            return false;
        final Object this$yuncaiDealersCode = this.getYuncaiDealersCode();
        final Object other$yuncaiDealersCode = other.getYuncaiDealersCode();
        if (this$yuncaiDealersCode == null ? other$yuncaiDealersCode != null : !this$yuncaiDealersCode.equals(other$yuncaiDealersCode))
            return false;
        final Object this$actualSingle = this.getActualSingle();
        final Object other$actualSingle = other.getActualSingle();
        if (this$actualSingle == null ? other$actualSingle != null : !this$actualSingle.equals(other$actualSingle))
            return false;
        final Object this$actualSingleType = this.getActualSingleType();
        final Object other$actualSingleType = other.getActualSingleType();
        if (this$actualSingleType == null ? other$actualSingleType != null : !this$actualSingleType.equals(other$actualSingleType))
            return false;
        final Object this$orderSource = this.getOrderSource();
        final Object other$orderSource = other.getOrderSource();
        if (this$orderSource == null ? other$orderSource != null : !this$orderSource.equals(other$orderSource))
            return false;
        final Object this$moveReason = this.getMoveReason();
        final Object other$moveReason = other.getMoveReason();
        if (this$moveReason == null ? other$moveReason != null : !this$moveReason.equals(other$moveReason))
            return false;
        final Object this$saleCompanyName = this.getSaleCompanyName();
        final Object other$saleCompanyName = other.getSaleCompanyName();
        if (this$saleCompanyName == null ? other$saleCompanyName != null : !this$saleCompanyName.equals(other$saleCompanyName))
            return false;
        final Object this$supplyCompanyName = this.getSupplyCompanyName();
        final Object other$supplyCompanyName = other.getSupplyCompanyName();
        if (this$supplyCompanyName == null ? other$supplyCompanyName != null : !this$supplyCompanyName.equals(other$supplyCompanyName))
            return false;
        final Object this$internalRemark = this.getInternalRemark();
        final Object other$internalRemark = other.getInternalRemark();
        if (this$internalRemark == null ? other$internalRemark != null : !this$internalRemark.equals(other$internalRemark))
            return false;
        // lastExecTime is compared to the millisecond, so any rewrite of that timestamp breaks
        // equality with an earlier copy.
        final Object this$lastExecTime = this.getLastExecTime();
        final Object other$lastExecTime = other.getLastExecTime();
        if (this$lastExecTime == null ? other$lastExecTime != null : !this$lastExecTime.equals(other$lastExecTime))
            return false;
        // exchangeRate is compared as text, so "7.1" and "7.10" differ here even though both parse
        // to the same number.
        final Object this$exchangeRate = this.getExchangeRate();
        final Object other$exchangeRate = other.getExchangeRate();
        if (this$exchangeRate == null ? other$exchangeRate != null : !this$exchangeRate.equals(other$exchangeRate))
            return false;
        final Object this$forexPriceCost = this.getForexPriceCost();
        final Object other$forexPriceCost = other.getForexPriceCost();
        if (this$forexPriceCost == null ? other$forexPriceCost != null : !this$forexPriceCost.equals(other$forexPriceCost))
            return false;
        final Object this$forexAmtCost = this.getForexAmtCost();
        final Object other$forexAmtCost = other.getForexAmtCost();
        if (this$forexAmtCost == null ? other$forexAmtCost != null : !this$forexAmtCost.equals(other$forexAmtCost))
            return false;
        final Object this$forexPriceCostIn = this.getForexPriceCostIn();
        final Object other$forexPriceCostIn = other.getForexPriceCostIn();
        if (this$forexPriceCostIn == null ? other$forexPriceCostIn != null : !this$forexPriceCostIn.equals(other$forexPriceCostIn))
            return false;
        final Object this$forexAmtCostIn = this.getForexAmtCostIn();
        final Object other$forexAmtCostIn = other.getForexAmtCostIn();
        if (this$forexAmtCostIn == null ? other$forexAmtCostIn != null : !this$forexAmtCostIn.equals(other$forexAmtCostIn))
            return false;
        final Object this$strategyName = this.getStrategyName();
        final Object other$strategyName = other.getStrategyName();
        if (this$strategyName == null ? other$strategyName != null : !this$strategyName.equals(other$strategyName))
            return false;
        final Object this$mdmPlatformShopName = this.getMdmPlatformShopName();
        final Object other$mdmPlatformShopName = other.getMdmPlatformShopName();
        if (this$mdmPlatformShopName == null ? other$mdmPlatformShopName != null : !this$mdmPlatformShopName.equals(other$mdmPlatformShopName))
            return false;
        final Object this$mdmPlatformShopCode = this.getMdmPlatformShopCode();
        final Object other$mdmPlatformShopCode = other.getMdmPlatformShopCode();
        if (this$mdmPlatformShopCode == null ? other$mdmPlatformShopCode != null : !this$mdmPlatformShopCode.equals(other$mdmPlatformShopCode))
            return false;
        // settlementLink is the last field compared. A new field takes part in equality only once
        // a matching block is added here and in hashCode.
        final Object this$settlementLink = this.getSettlementLink();
        final Object other$settlementLink = other.getSettlementLink();
        if (this$settlementLink == null ? other$settlementLink != null : !this$settlementLink.equals(other$settlementLink))
            return false;
        // Reached only when every compared field matched, or was null on both sides.
        return true;
    }

    /**
     * equals calls this on the other object. It returns true for any FcArExpense, including
     * subclasses, unless a subclass overrides it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcArExpense;
    }

    /**
     * Mixes in the same fields that equals compares, so equal objects get equal hashes. Every
     * field has a public setter, so changing one while the object sits in a HashSet or serves as a
     * HashMap key leaves the entry under its old hash, and lookups miss it.
     */
    @Override
    public int hashCode() {
        // 59 multiplies the running result before each field is added, and 43 is added for a null
        // field. The String, Long, Integer, BigDecimal and Date hashes used here are all defined
        // by their values, so a given set of values yields the same result on every run.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // With id 5, the result goes from 1 to 1*59+5 = 64, since Long.hashCode of 5 is 5. With id
        // null it goes to 1*59+43 = 102. A null sourceBillId then turns 64 into 64*59+43 = 3819.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $sourceBillId = this.getSourceBillId();
        result = result * PRIME + ($sourceBillId == null ? 43 : $sourceBillId.hashCode());
        final Object $settlementId = this.getSettlementId();
        result = result * PRIME + ($settlementId == null ? 43 : $settlementId.hashCode());
        final Object $mdmExpenseId = this.getMdmExpenseId();
        result = result * PRIME + ($mdmExpenseId == null ? 43 : $mdmExpenseId.hashCode());
        final Object $psBrandId = this.getPsBrandId();
        result = result * PRIME + ($psBrandId == null ? 43 : $psBrandId.hashCode());
        final Object $psSpuId = this.getPsSpuId();
        result = result * PRIME + ($psSpuId == null ? 43 : $psSpuId.hashCode());
        final Object $psSkuId = this.getPsSkuId();
        result = result * PRIME + ($psSkuId == null ? 43 : $psSkuId.hashCode());
        final Object $checkUserId = this.getCheckUserId();
        result = result * PRIME + ($checkUserId == null ? 43 : $checkUserId.hashCode());
        final Object $orgSalesmanId = this.getOrgSalesmanId();
        result = result * PRIME + ($orgSalesmanId == null ? 43 : $orgSalesmanId.hashCode());
        final Object $orgSalesmanDeptId = this.getOrgSalesmanDeptId();
        result = result * PRIME + ($orgSalesmanDeptId == null ? 43 : $orgSalesmanDeptId.hashCode());
        final Object $orgSalesmanCauseDeptId = this.getOrgSalesmanCauseDeptId();
        result = result * PRIME + ($orgSalesmanCauseDeptId == null ? 43 : $orgSalesmanCauseDeptId.hashCode());
        final Object $mdmBelongCompanyId = this.getMdmBelongCompanyId();
        result = result * PRIME + ($mdmBelongCompanyId == null ? 43 : $mdmBelongCompanyId.hashCode());
        final Object $ocOrderInfoId = this.getOcOrderInfoId();
        result = result * PRIME + ($ocOrderInfoId == null ? 43 : $ocOrderInfoId.hashCode());
        final Object $sgInResultId = this.getSgInResultId();
        result = result * PRIME + ($sgInResultId == null ? 43 : $sgInResultId.hashCode());
        final Object $sgOutResultId = this.getSgOutResultId();
        result = result * PRIME + ($sgOutResultId == null ? 43 : $sgOutResultId.hashCode());
        final Object $fcArRegisterId = this.getFcArRegisterId();
        result = result * PRIME + ($fcArRegisterId == null ? 43 : $fcArRegisterId.hashCode());
        final Object $fcArExpenseId = this.getFcArExpenseId();
        result = result * PRIME + ($fcArExpenseId == null ? 43 : $fcArExpenseId.hashCode());
        final Object $sgWarehouseId = this.getSgWarehouseId();
        result = result * PRIME + ($sgWarehouseId == null ? 43 : $sgWarehouseId.hashCode());
        // An Integer hashes to its own value, so an orderDifferenceQty of 3 adds 3. A stored 43
        // adds the same as null, which only produces a hash collision, because equals still tells
        // the two apart.
        final Object $orderDifferenceQty = this.getOrderDifferenceQty();
        result = result * PRIME + ($orderDifferenceQty == null ? 43 : $orderDifferenceQty.hashCode());
        final Object $sourcePlatformId = this.getSourcePlatformId();
        result = result * PRIME + ($sourcePlatformId == null ? 43 : $sourcePlatformId.hashCode());
        final Object $mdmSupplierId = this.getMdmSupplierId();
        result = result * PRIME + ($mdmSupplierId == null ? 43 : $mdmSupplierId.hashCode());
        final Object $settlementInvoiceId = this.getSettlementInvoiceId();
        result = result * PRIME + ($settlementInvoiceId == null ? 43 : $settlementInvoiceId.hashCode());
        final Object $psStoreId = this.getPsStoreId();
        result = result * PRIME + ($psStoreId == null ? 43 : $psStoreId.hashCode());
        final Object $fcSalesBillId = this.getFcSalesBillId();
        result = result * PRIME + ($fcSalesBillId == null ? 43 : $fcSalesBillId.hashCode());
        final Object $actualSingleId = this.getActualSingleId();
        result = result * PRIME + ($actualSingleId == null ? 43 : $actualSingleId.hashCode());
        final Object $isOpenable = this.getIsOpenable();
        result = result * PRIME + ($isOpenable == null ? 43 : $isOpenable.hashCode());
        final Object $saleCompanyId = this.getSaleCompanyId();
        result = result * PRIME + ($saleCompanyId == null ? 43 : $saleCompanyId.hashCode());
        final Object $supplyCompanyId = this.getSupplyCompanyId();
        result = result * PRIME + ($supplyCompanyId == null ? 43 : $supplyCompanyId.hashCode());
        final Object $isInternal = this.getIsInternal();
        result = result * PRIME + ($isInternal == null ? 43 : $isInternal.hashCode());
        final Object $internalStatus = this.getInternalStatus();
        result = result * PRIME + ($internalStatus == null ? 43 : $internalStatus.hashCode());
        final Object $failedCount = this.getFailedCount();
        result = result * PRIME + ($failedCount == null ? 43 : $failedCount.hashCode());
        final Object $benchmarkPriceType = this.getBenchmarkPriceType();
        result = result * PRIME + ($benchmarkPriceType == null ? 43 : $benchmarkPriceType.hashCode());
        final Object $strategyId = this.getStrategyId();
        result = result * PRIME + ($strategyId == null ? 43 : $strategyId.hashCode());
        final Object $mdmPlatformShopId = this.getMdmPlatformShopId();
        result = result * PRIME + ($mdmPlatformShopId == null ? 43 : $mdmPlatformShopId.hashCode());
        // String hashes come from the characters. "ab" gives 97*31+98 = 3105, so any change in
        // text, case or spacing changes the contribution.
        final Object $tid = this.getTid();
        result = result * PRIME + ($tid == null ? 43 : $tid.hashCode());
        final Object $oid = this.getOid();
        result = result * PRIME + ($oid == null ? 43 : $oid.hashCode());
        final Object $numId = this.getNumId();
        result = result * PRIME + ($numId == null ? 43 : $numId.hashCode());
        final Object $billNo = this.getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        final Object $sourceBillNo = this.getSourceBillNo();
        result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
        final Object $orderType = this.getOrderType();
        result = result * PRIME + ($orderType == null ? 43 : $orderType.hashCode());
        final Object $sourceBill = this.getSourceBill();
        result = result * PRIME + ($sourceBill == null ? 43 : $sourceBill.hashCode());
        final Object $sourceBillType = this.getSourceBillType();
        result = result * PRIME + ($sourceBillType == null ? 43 : $sourceBillType.hashCode());
        // Date.hashCode folds the millisecond value into an int, consistent with Date.equals
        // comparing those milliseconds.
        final Object $billDate = this.getBillDate();
        result = result * PRIME + ($billDate == null ? 43 : $billDate.hashCode());
        final Object $settlementWay = this.getSettlementWay();
        result = result * PRIME + ($settlementWay == null ? 43 : $settlementWay.hashCode());
        final Object $settlementType = this.getSettlementType();
        result = result * PRIME + ($settlementType == null ? 43 : $settlementType.hashCode());
        final Object $settlementCode = this.getSettlementCode();
        result = result * PRIME + ($settlementCode == null ? 43 : $settlementCode.hashCode());
        final Object $settlementName = this.getSettlementName();
        result = result * PRIME + ($settlementName == null ? 43 : $settlementName.hashCode());
        final Object $mdmExpenseTaxRate = this.getMdmExpenseTaxRate();
        result = result * PRIME + ($mdmExpenseTaxRate == null ? 43 : $mdmExpenseTaxRate.hashCode());
        final Object $mdmExpenseName = this.getMdmExpenseName();
        result = result * PRIME + ($mdmExpenseName == null ? 43 : $mdmExpenseName.hashCode());
        final Object $mdmExpenseCode = this.getMdmExpenseCode();
        result = result * PRIME + ($mdmExpenseCode == null ? 43 : $mdmExpenseCode.hashCode());
        final Object $mdmTaxCode = this.getMdmTaxCode();
        result = result * PRIME + ($mdmTaxCode == null ? 43 : $mdmTaxCode.hashCode());
        final Object $psBrandCode = this.getPsBrandCode();
        result = result * PRIME + ($psBrandCode == null ? 43 : $psBrandCode.hashCode());
        final Object $invoiceDate = this.getInvoiceDate();
        result = result * PRIME + ($invoiceDate == null ? 43 : $invoiceDate.hashCode());
        final Object $psBrandName = this.getPsBrandName();
        result = result * PRIME + ($psBrandName == null ? 43 : $psBrandName.hashCode());
        final Object $psBrandLogo = this.getPsBrandLogo();
        result = result * PRIME + ($psBrandLogo == null ? 43 : $psBrandLogo.hashCode());
        final Object $psSkuCode = this.getPsSkuCode();
        result = result * PRIME + ($psSkuCode == null ? 43 : $psSkuCode.hashCode());
        final Object $sourceSkuCode = this.getSourceSkuCode();
        result = result * PRIME + ($sourceSkuCode == null ? 43 : $sourceSkuCode.hashCode());
        final Object $psSpuType = this.getPsSpuType();
        result = result * PRIME + ($psSpuType == null ? 43 : $psSpuType.hashCode());
        final Object $psSpuClassify = this.getPsSpuClassify();
        result = result * PRIME + ($psSpuClassify == null ? 43 : $psSpuClassify.hashCode());
        final Object $psSpuCode = this.getPsSpuCode();
        result = result * PRIME + ($psSpuCode == null ? 43 : $psSpuCode.hashCode());
        final Object $psSpuName = this.getPsSpuName();
        result = result * PRIME + ($psSpuName == null ? 43 : $psSpuName.hashCode());
        final Object $psSkuName = this.getPsSkuName();
        result = result * PRIME + ($psSkuName == null ? 43 : $psSkuName.hashCode());
        final Object $psBarCode = this.getPsBarCode();
        result = result * PRIME + ($psBarCode == null ? 43 : $psBarCode.hashCode());
        final Object $psSpuInvoiceName = this.getPsSpuInvoiceName();
        result = result * PRIME + ($psSpuInvoiceName == null ? 43 : $psSpuInvoiceName.hashCode());
        final Object $psSkuSpecValue = this.getPsSkuSpecValue();
        result = result * PRIME + ($psSkuSpecValue == null ? 43 : $psSkuSpecValue.hashCode());
        final Object $isGift = this.getIsGift();
        result = result * PRIME + ($isGift == null ? 43 : $isGift.hashCode());
        final Object $mcType = this.getMcType();
        result = result * PRIME + ($mcType == null ? 43 : $mcType.hashCode());
        // BigDecimal.hashCode depends on scale, so 2 and 2.0 contribute different values. This
        // matches equals, which also treats them as different.
        final Object $orderQty = this.getOrderQty();
        result = result * PRIME + ($orderQty == null ? 43 : $orderQty.hashCode());
        final Object $settlementQty = this.getSettlementQty();
        result = result * PRIME + ($settlementQty == null ? 43 : $settlementQty.hashCode());
        final Object $psUnit = this.getPsUnit();
        result = result * PRIME + ($psUnit == null ? 43 : $psUnit.hashCode());
        final Object $psCounterPrice = this.getPsCounterPrice();
        result = result * PRIME + ($psCounterPrice == null ? 43 : $psCounterPrice.hashCode());
        final Object $psCounterAmount = this.getPsCounterAmount();
        result = result * PRIME + ($psCounterAmount == null ? 43 : $psCounterAmount.hashCode());
        final Object $psSupplyPrice = this.getPsSupplyPrice();
        result = result * PRIME + ($psSupplyPrice == null ? 43 : $psSupplyPrice.hashCode());
        final Object $discount = this.getDiscount();
        result = result * PRIME + ($discount == null ? 43 : $discount.hashCode());
        final Object $settlementPrice = this.getSettlementPrice();
        result = result * PRIME + ($settlementPrice == null ? 43 : $settlementPrice.hashCode());
        final Object $orderMoney = this.getOrderMoney();
        result = result * PRIME + ($orderMoney == null ? 43 : $orderMoney.hashCode());
        final Object $settlementMoney = this.getSettlementMoney();
        result = result * PRIME + ($settlementMoney == null ? 43 : $settlementMoney.hashCode());
        final Object $beforeDiscountMoney = this.getBeforeDiscountMoney();
        result = result * PRIME + ($beforeDiscountMoney == null ? 43 : $beforeDiscountMoney.hashCode());
        final Object $discountMoney = this.getDiscountMoney();
        result = result * PRIME + ($discountMoney == null ? 43 : $discountMoney.hashCode());
        final Object $redDeductibleMoney = this.getRedDeductibleMoney();
        result = result * PRIME + ($redDeductibleMoney == null ? 43 : $redDeductibleMoney.hashCode());
        final Object $notRedDeductibleMoney = this.getNotRedDeductibleMoney();
        result = result * PRIME + ($notRedDeductibleMoney == null ? 43 : $notRedDeductibleMoney.hashCode());
        final Object $currency = this.getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        final Object $refundType = this.getRefundType();
        result = result * PRIME + ($refundType == null ? 43 : $refundType.hashCode());
        final Object $checkStatus = this.getCheckStatus();
        result = result * PRIME + ($checkStatus == null ? 43 : $checkStatus.hashCode());
        final Object $checkTime = this.getCheckTime();
        result = result * PRIME + ($checkTime == null ? 43 : $checkTime.hashCode());
        final Object $checkUserName = this.getCheckUserName();
        result = result * PRIME + ($checkUserName == null ? 43 : $checkUserName.hashCode());
        final Object $orgSalesmanThirdCode = this.getOrgSalesmanThirdCode();
        result = result * PRIME + ($orgSalesmanThirdCode == null ? 43 : $orgSalesmanThirdCode.hashCode());
        final Object $orgSalesmanName = this.getOrgSalesmanName();
        result = result * PRIME + ($orgSalesmanName == null ? 43 : $orgSalesmanName.hashCode());
        final Object $orgSalesmanDeptThirdCode = this.getOrgSalesmanDeptThirdCode();
        result = result * PRIME + ($orgSalesmanDeptThirdCode == null ? 43 : $orgSalesmanDeptThirdCode.hashCode());
        final Object $orgSalesmanDeptName = this.getOrgSalesmanDeptName();
        result = result * PRIME + ($orgSalesmanDeptName == null ? 43 : $orgSalesmanDeptName.hashCode());
        final Object $orgSalesmanCauseDeptThirdCode = this.getOrgSalesmanCauseDeptThirdCode();
        result = result * PRIME + ($orgSalesmanCauseDeptThirdCode == null ? 43 : $orgSalesmanCauseDeptThirdCode.hashCode());
        final Object $orgSalesmanCauseDeptName = this.getOrgSalesmanCauseDeptName();
        result = result * PRIME + ($orgSalesmanCauseDeptName == null ? 43 : $orgSalesmanCauseDeptName.hashCode());
        final Object $mdmBelongCompanyName = this.getMdmBelongCompanyName();
        result = result * PRIME + ($mdmBelongCompanyName == null ? 43 : $mdmBelongCompanyName.hashCode());
        final Object $isAfterSale = this.getIsAfterSale();
        result = result * PRIME + ($isAfterSale == null ? 43 : $isAfterSale.hashCode());
        final Object $ocOrderInfoCode = this.getOcOrderInfoCode();
        result = result * PRIME + ($ocOrderInfoCode == null ? 43 : $ocOrderInfoCode.hashCode());
        final Object $sgInResultNo = this.getSgInResultNo();
        result = result * PRIME + ($sgInResultNo == null ? 43 : $sgInResultNo.hashCode());
        final Object $sgOutResultNo = this.getSgOutResultNo();
        result = result * PRIME + ($sgOutResultNo == null ? 43 : $sgOutResultNo.hashCode());
        final Object $psCostPrice = this.getPsCostPrice();
        result = result * PRIME + ($psCostPrice == null ? 43 : $psCostPrice.hashCode());
        final Object $psCostMoney = this.getPsCostMoney();
        result = result * PRIME + ($psCostMoney == null ? 43 : $psCostMoney.hashCode());
        final Object $outPrice = this.getOutPrice();
        result = result * PRIME + ($outPrice == null ? 43 : $outPrice.hashCode());
        final Object $outMoney = this.getOutMoney();
        result = result * PRIME + ($outMoney == null ? 43 : $outMoney.hashCode());
        final Object $inPrice = this.getInPrice();
        result = result * PRIME + ($inPrice == null ? 43 : $inPrice.hashCode());
        final Object $inMoney = this.getInMoney();
        result = result * PRIME + ($inMoney == null ? 43 : $inMoney.hashCode());
        final Object $costCurrency = this.getCostCurrency();
        result = result * PRIME + ($costCurrency == null ? 43 : $costCurrency.hashCode());
        final Object $yetInvoiceMoney = this.getYetInvoiceMoney();
        result = result * PRIME + ($yetInvoiceMoney == null ? 43 : $yetInvoiceMoney.hashCode());
        final Object $fcOutputInvoiceId = this.getFcOutputInvoiceId();
        result = result * PRIME + ($fcOutputInvoiceId == null ? 43 : $fcOutputInvoiceId.hashCode());
        final Object $notInvoiceMoney = this.getNotInvoiceMoney();
        result = result * PRIME + ($notInvoiceMoney == null ? 43 : $notInvoiceMoney.hashCode());
        final Object $invoiceStatus = this.getInvoiceStatus();
        result = result * PRIME + ($invoiceStatus == null ? 43 : $invoiceStatus.hashCode());
        final Object $yetReceiveMoney = this.getYetReceiveMoney();
        result = result * PRIME + ($yetReceiveMoney == null ? 43 : $yetReceiveMoney.hashCode());
        final Object $notReceiveMoney = this.getNotReceiveMoney();
        result = result * PRIME + ($notReceiveMoney == null ? 43 : $notReceiveMoney.hashCode());
        final Object $officialReceiptStatus = this.getOfficialReceiptStatus();
        result = result * PRIME + ($officialReceiptStatus == null ? 43 : $officialReceiptStatus.hashCode());
        final Object $fcOutputInvoiceNo = this.getFcOutputInvoiceNo();
        result = result * PRIME + ($fcOutputInvoiceNo == null ? 43 : $fcOutputInvoiceNo.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $invoiceNo = this.getInvoiceNo();
        result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        final Object $sgWarehouseCode = this.getSgWarehouseCode();
        result = result * PRIME + ($sgWarehouseCode == null ? 43 : $sgWarehouseCode.hashCode());
        final Object $sgWarehouseName = this.getSgWarehouseName();
        result = result * PRIME + ($sgWarehouseName == null ? 43 : $sgWarehouseName.hashCode());
        final Object $grossProfit = this.getGrossProfit();
        result = result * PRIME + ($grossProfit == null ? 43 : $grossProfit.hashCode());
        final Object $grossProfitRate = this.getGrossProfitRate();
        result = result * PRIME + ($grossProfitRate == null ? 43 : $grossProfitRate.hashCode());
        final Object $operatorProfit = this.getOperatorProfit();
        result = result * PRIME + ($operatorProfit == null ? 43 : $operatorProfit.hashCode());
        final Object $operatorProfitRate = this.getOperatorProfitRate();
        result = result * PRIME + ($operatorProfitRate == null ? 43 : $operatorProfitRate.hashCode());
        final Object $payer = this.getPayer();
        result = result * PRIME + ($payer == null ? 43 : $payer.hashCode());
        final Object $payerType = this.getPayerType();
        result = result * PRIME + ($payerType == null ? 43 : $payerType.hashCode());
        final Object $customerOrderCode = this.getCustomerOrderCode();
        result = result * PRIME + ($customerOrderCode == null ? 43 : $customerOrderCode.hashCode());
        final Object $isHistoryOrder = this.getIsHistoryOrder();
        result = result * PRIME + ($isHistoryOrder == null ? 43 : $isHistoryOrder.hashCode());
        final Object $sourcePlatformNo = this.getSourcePlatformNo();
        result = result * PRIME + ($sourcePlatformNo == null ? 43 : $sourcePlatformNo.hashCode());
        final Object $sourcePlatformName = this.getSourcePlatformName();
        result = result * PRIME + ($sourcePlatformName == null ? 43 : $sourcePlatformName.hashCode());
        final Object $sourceBillCreateTime = this.getSourceBillCreateTime();
        result = result * PRIME + ($sourceBillCreateTime == null ? 43 : $sourceBillCreateTime.hashCode());
        final Object $expressName = this.getExpressName();
        result = result * PRIME + ($expressName == null ? 43 : $expressName.hashCode());
        final Object $expressNo = this.getExpressNo();
        result = result * PRIME + ($expressNo == null ? 43 : $expressNo.hashCode());
        final Object $receiver = this.getReceiver();
        result = result * PRIME + ($receiver == null ? 43 : $receiver.hashCode());
        final Object $receiverAddress = this.getReceiverAddress();
        result = result * PRIME + ($receiverAddress == null ? 43 : $receiverAddress.hashCode());
        final Object $customerRemark = this.getCustomerRemark();
        result = result * PRIME + ($customerRemark == null ? 43 : $customerRemark.hashCode());
        // isInvoice hashes as text: "1" contributes 49 and "0" contributes 48, since a
        // one-character String hashes to that character's code.
        final Object $isInvoice = this.getIsInvoice();
        result = result * PRIME + ($isInvoice == null ? 43 : $isInvoice.hashCode());
        final Object $mdmSupplierCode = this.getMdmSupplierCode();
        result = result * PRIME + ($mdmSupplierCode == null ? 43 : $mdmSupplierCode.hashCode());
        final Object $mdmSupplierName = this.getMdmSupplierName();
        result = result * PRIME + ($mdmSupplierName == null ? 43 : $mdmSupplierName.hashCode());
        final Object $isBrandSupport = this.getIsBrandSupport();
        result = result * PRIME + ($isBrandSupport == null ? 43 : $isBrandSupport.hashCode());
        final Object $invoiceRemark = this.getInvoiceRemark();
        result = result * PRIME + ($invoiceRemark == null ? 43 : $invoiceRemark.hashCode());
        final Object $psSkuWmsThirdPlatformCode = this.getPsSkuWmsThirdPlatformCode();
        result = result * PRIME + ($psSkuWmsThirdPlatformCode == null ? 43 : $psSkuWmsThirdPlatformCode.hashCode());
        final Object $isHavePayer = this.getIsHavePayer();
        result = result * PRIME + ($isHavePayer == null ? 43 : $isHavePayer.hashCode());
        final Object $isCompositionDetails = this.getIsCompositionDetails();
        result = result * PRIME + ($isCompositionDetails == null ? 43 : $isCompositionDetails.hashCode());
        final Object $compositionSkuCode = this.getCompositionSkuCode();
        result = result * PRIME + ($compositionSkuCode == null ? 43 : $compositionSkuCode.hashCode());
        final Object $compositionSkuName = this.getCompositionSkuName();
        result = result * PRIME + ($compositionSkuName == null ? 43 : $compositionSkuName.hashCode());
        final Object $compositionSpuCode = this.getCompositionSpuCode();
        result = result * PRIME + ($compositionSpuCode == null ? 43 : $compositionSpuCode.hashCode());
        final Object $compositionSpuName = this.getCompositionSpuName();
        result = result * PRIME + ($compositionSpuName == null ? 43 : $compositionSpuName.hashCode());
        final Object $orderInfoStatus = this.getOrderInfoStatus();
        result = result * PRIME + ($orderInfoStatus == null ? 43 : $orderInfoStatus.hashCode());
        final Object $ocOrderInfoType = this.getOcOrderInfoType();
        result = result * PRIME + ($ocOrderInfoType == null ? 43 : $ocOrderInfoType.hashCode());
        final Object $cusCustomerCategory = this.getCusCustomerCategory();
        result = result * PRIME + ($cusCustomerCategory == null ? 43 : $cusCustomerCategory.hashCode());
        final Object $psStoreCode = this.getPsStoreCode();
        result = result * PRIME + ($psStoreCode == null ? 43 : $psStoreCode.hashCode());
        final Object $psStoreName = this.getPsStoreName();
        result = result * PRIME + ($psStoreName == null ? 43 : $psStoreName.hashCode());
        final Object $isAdjust = this.getIsAdjust();
        result = result * PRIME + ($isAdjust == null ? 43 : $isAdjust.hashCode());
        final Object $alreadyAdjustMoney = this.getAlreadyAdjustMoney();
        result = result * PRIME + ($alreadyAdjustMoney == null ? 43 : $alreadyAdjustMoney.hashCode());
        final Object $adjustSourceExpenseBillNo = this.getAdjustSourceExpenseBillNo();
        result = result * PRIME + ($adjustSourceExpenseBillNo == null ? 43 : $adjustSourceExpenseBillNo.hashCode());
        final Object $adjustAfterSettlementMoney = this.getAdjustAfterSettlementMoney();
        result = result * PRIME + ($adjustAfterSettlementMoney == null ? 43 : $adjustAfterSettlementMoney.hashCode());
        final Object $adjustAfterSettlementPrice = this.getAdjustAfterSettlementPrice();
        result = result * PRIME + ($adjustAfterSettlementPrice == null ? 43 : $adjustAfterSettlementPrice.hashCode());
        final Object $fcSalesBillCode = this.getFcSalesBillCode();
        result = result * PRIME + ($fcSalesBillCode == null ? 43 : $fcSalesBillCode.hashCode());
        final Object $isFreightCost = this.getIsFreightCost();
        result = result * PRIME + ($isFreightCost == null ? 43 : $isFreightCost.hashCode());
        final Object $freightCost = this.getFreightCost();
        result = result * PRIME + ($freightCost == null ? 43 : $freightCost.hashCode());
        final Object $isMoneySampleInvoice = this.getIsMoneySampleInvoice();
        result = result * PRIME + ($isMoneySampleInvoice == null ? 43 : $isMoneySampleInvoice.hashCode());
        final Object $invoiceHead = this.getInvoiceHead();
        result = result * PRIME + ($invoiceHead == null ? 43 : $invoiceHead.hashCode());
        final Object $invoiceHeadName = this.getInvoiceHeadName();
        result = result * PRIME + ($invoiceHeadName == null ? 43 : $invoiceHeadName.hashCode());
        final Object $invoiceType = this.getInvoiceType();
        result = result * PRIME + ($invoiceType == null ? 43 : $invoiceType.hashCode());
        final Object $customerInvoiceRemark = this.getCustomerInvoiceRemark();
        result = result * PRIME + ($customerInvoiceRemark == null ? 43 : $customerInvoiceRemark.hashCode());
        final Object $isOrderInvoice = this.getIsOrderInvoice();
        result = result * PRIME + ($isOrderInvoice == null ? 43 : $isOrderInvoice.hashCode());
        final Object $invoiceAddress = this.getInvoiceAddress();
        result = result * PRIME + ($invoiceAddress == null ? 43 : $invoiceAddress.hashCode());
        final Object $invoicePhone = this.getInvoicePhone();
        result = result * PRIME + ($invoicePhone == null ? 43 : $invoicePhone.hashCode());
        final Object $bankAccount = this.getBankAccount();
        result = result * PRIME + ($bankAccount == null ? 43 : $bankAccount.hashCode());
        final Object $bankName = this.getBankName();
        result = result * PRIME + ($bankName == null ? 43 : $bankName.hashCode());
        final Object $email = this.getEmail();
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        final Object $taxpayerNo = this.getTaxpayerNo();
        result = result * PRIME + ($taxpayerNo == null ? 43 : $taxpayerNo.hashCode());
        final Object $invoiceReceiverName = this.getInvoiceReceiverName();
        result = result * PRIME + ($invoiceReceiverName == null ? 43 : $invoiceReceiverName.hashCode());
        final Object $invoiceReceiverPhone = this.getInvoiceReceiverPhone();
        result = result * PRIME + ($invoiceReceiverPhone == null ? 43 : $invoiceReceiverPhone.hashCode());
        final Object $invoiceReceiverAddress = this.getInvoiceReceiverAddress();
        result = result * PRIME + ($invoiceReceiverAddress == null ? 43 : $invoiceReceiverAddress.hashCode());
        final Object $isGenerateSalesBill = this.getIsGenerateSalesBill();
        result = result * PRIME + ($isGenerateSalesBill == null ? 43 : $isGenerateSalesBill.hashCode());
        final Object $sourceSkuName = this.getSourceSkuName();
        result = result * PRIME + ($sourceSkuName == null ? 43 : $sourceSkuName.hashCode());
        final Object $itemsId = this.getItemsId();
        result = result * PRIME + ($itemsId == null ? 43 : $itemsId.hashCode());
        final Object $dealersDesc = this.getDealersDesc();
        result = result * PRIME + ($dealersDesc == null ? 43 : $dealersDesc.hashCode());
        final Object $dealers = this.getDealers();
        result = result * PRIME + ($dealers == null ? 43 : $dealers.hashCode());
        final Object $trafficSources = this.getTrafficSources();
        result = result * PRIME + ($trafficSources == null ? 43 : $trafficSources.hashCode());
        final Object $dealersCode = this.getDealersCode();
        result = result * PRIME + ($dealersCode == null ? 43 : $dealersCode.hashCode());
        final Object $yuncaiDealersDesc = this.getYuncaiDealersDesc();
        result = result * PRIME + ($yuncaiDealersDesc == null ? 43 : $yuncaiDealersDesc.hashCode());
        final Object $yuncaiDealersId = this.getYuncaiDealersId();
        result = result * PRIME + ($yuncaiDealersId == null ? 43 : $yuncaiDealersId.hashCode());
        final Object $yuncaiDealersCode = this.getYuncaiDealersCode();
        result = result * PRIME + ($yuncaiDealersCode == null ? 43 : $yuncaiDealersCode.hashCode());
        final Object $actualSingle = this.getActualSingle();
        result = result * PRIME + ($actualSingle == null ? 43 : $actualSingle.hashCode());
        final Object $actualSingleType = this.getActualSingleType();
        result = result * PRIME + ($actualSingleType == null ? 43 : $actualSingleType.hashCode());
        final Object $orderSource = this.getOrderSource();
        result = result * PRIME + ($orderSource == null ? 43 : $orderSource.hashCode());
        final Object $moveReason = this.getMoveReason();
        result = result * PRIME + ($moveReason == null ? 43 : $moveReason.hashCode());
        final Object $saleCompanyName = this.getSaleCompanyName();
        result = result * PRIME + ($saleCompanyName == null ? 43 : $saleCompanyName.hashCode());
        final Object $supplyCompanyName = this.getSupplyCompanyName();
        result = result * PRIME + ($supplyCompanyName == null ? 43 : $supplyCompanyName.hashCode());
        final Object $internalRemark = this.getInternalRemark();
        result = result * PRIME + ($internalRemark == null ? 43 : $internalRemark.hashCode());
        final Object $lastExecTime = this.getLastExecTime();
        result = result * PRIME + ($lastExecTime == null ? 43 : $lastExecTime.hashCode());
        final Object $exchangeRate = this.getExchangeRate();
        result = result * PRIME + ($exchangeRate == null ? 43 : $exchangeRate.hashCode());
        final Object $forexPriceCost = this.getForexPriceCost();
        result = result * PRIME + ($forexPriceCost == null ? 43 : $forexPriceCost.hashCode());
        final Object $forexAmtCost = this.getForexAmtCost();
        result = result * PRIME + ($forexAmtCost == null ? 43 : $forexAmtCost.hashCode());
        final Object $forexPriceCostIn = this.getForexPriceCostIn();
        result = result * PRIME + ($forexPriceCostIn == null ? 43 : $forexPriceCostIn.hashCode());
        final Object $forexAmtCostIn = this.getForexAmtCostIn();
        result = result * PRIME + ($forexAmtCostIn == null ? 43 : $forexAmtCostIn.hashCode());
        final Object $strategyName = this.getStrategyName();
        result = result * PRIME + ($strategyName == null ? 43 : $strategyName.hashCode());
        final Object $mdmPlatformShopName = this.getMdmPlatformShopName();
        result = result * PRIME + ($mdmPlatformShopName == null ? 43 : $mdmPlatformShopName.hashCode());
        final Object $mdmPlatformShopCode = this.getMdmPlatformShopCode();
        result = result * PRIME + ($mdmPlatformShopCode == null ? 43 : $mdmPlatformShopCode.hashCode());
        final Object $settlementLink = this.getSettlementLink();
        result = result * PRIME + ($settlementLink == null ? 43 : $settlementLink.hashCode());
        // The multiply-and-add steps overflow int freely after the first few fields. The wrapped
        // value, often negative, is still a valid hash, because hash-based collections only rely
        // on equal objects producing equal hashes.
        return result;
    }
}

package com.valsalin.fc.model.entity;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

// This file is an excerpt of the FcArExpense class. It holds a group of fields with their
// audit log settings, getters for receivable expense attributes, and a group of setters.
// Members used here but declared in other parts of the class:
//   private Long id;
//   private String tid;
//   private String oid;
//   private String numId;
//   private String billNo;
//   private Long sourceBillId;
//   private String sourceBillNo;
//   private String orderType;
//   private String sourceBill;
//   private String sourceBillType;
//   private Date billDate;
//   private String settlementWay;
//   private String settlementType;
//   private Long settlementId;
//   private String settlementCode;
//   private String settlementName;
//   private String mdmExpenseName;
//   private String mdmExpenseCode;
//   private Long mdmExpenseId;
//   private Long psBrandId;
//   private String psBrandCode;
//   private Date invoiceDate;
//   private String psBrandName;
//   private String psBrandLogo;
//   private String psSkuCode;
//   private String sourceSkuCode;
//   private String psSpuType;
//   private String psSpuClassify;
//   private Long psSpuId;
//   private String psSpuCode;
//   private String psSpuName;
//   private Long psSkuId;
//   private String psSkuName;
//   private String psBarCode;
//   private String psSkuSpecValue;
//   private String isGift;
//   private String mcType;
//   private BigDecimal orderQty;
//   private String psSkuWmsThirdPlatformCode;
//   private String isHavePayer;
//   private String isCompositionDetails;
//   private String compositionSkuCode;
//   private String compositionSkuName;
//   private String compositionSpuCode;
//   private String compositionSpuName;
//   private String orderInfoStatus;
//   private String ocOrderInfoType;
//   private String cusCustomerCategory;
//   private Long psStoreId;
//   private String psStoreCode;
//   private String psStoreName;
//   private String isAdjust;
//   private BigDecimal alreadyAdjustMoney;
//   private String adjustSourceExpenseBillNo;
//   private BigDecimal adjustAfterSettlementMoney;
//   private BigDecimal adjustAfterSettlementPrice;
//   private Long fcSalesBillId;
//   private String fcSalesBillCode;
//   private String isFreightCost;
//   private BigDecimal freightCost;
//   private String isMoneySampleInvoice;
//   private String invoiceHead;
//   private String invoiceHeadName;
//   private String invoiceType;
//   private String customerInvoiceRemark;
//   private String isOrderInvoice;
//   private String invoiceAddress;
//   private String invoicePhone;
//   private String bankAccount;
//   private String email;
//   private String taxpayerNo;
//   private String invoiceReceiverName;
//   private String invoiceReceiverPhone;
//   private String invoiceReceiverAddress;
//   private String isGenerateSalesBill;
//   private String sourceSkuName;
//   private String itemsId;
//   private String dealersDesc;
//   private String dealers;
//   private String trafficSources;
//   private String dealersCode;
//   private String yuncaiDealersDesc;
//   private String yuncaiDealersId;
//   private String yuncaiDealersCode;
//   private String actualSingle;
//   private Long actualSingleId;
//   private String actualSingleType;
//   private String orderSource;
//   private Integer isOpenable;
//   private Long saleCompanyId;
//   private String saleCompanyName;
//   private Long supplyCompanyId;
//   private String supplyCompanyName;
//   private Integer isInternal;
//   private Integer internalStatus;
//   private Integer failedCount;
//   private String internalRemark;
//   private Date lastExecTime;
//   private String exchangeRate;
//   private BigDecimal forexPriceCost;
//   private BigDecimal forexAmtCost;
//   private BigDecimal forexPriceCostIn;
//   private BigDecimal forexAmtCostIn;
//   private Long strategyId;
//   private String strategyName;
//   private Long mdmPlatformShopId;
//   private String mdmPlatformShopName;
//   private String mdmPlatformShopCode;
//   private String settlementLink;
//   private String mdmExpenseTaxRate;
//   private String mdmTaxCode;
//   private String psSpuInvoiceName;
//   private Integer benchmarkPriceType;
//   private String moveReason;
@TableName("fc_ar_expense")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "应收费用", isInsertEnabled = true)
public class FcArExpense extends BaseDo implements Serializable {

	/**
	 * 销售部门Id
	 */
	@BizLogField(isExclude = true)
	private Long orgSalesmanDeptId;

	/**
	 * 销售部门一方编码
	 */
	@BizLogField(isExclude = true)
	private String orgSalesmanDeptThirdCode;

	/**
	 * 销售部门
	 */
	@BizLogField(isExclude = true)
	private String orgSalesmanDeptName;

	/**
	 * 业务员所属部门Id
	 */
	@BizLogField(isExclude = true)
	private Long orgSalesmanCauseDeptId;

	/**
	 * 业务员所属部门一方编码
	 */
	@BizLogField(isExclude = true)
	private String orgSalesmanCauseDeptThirdCode;

	/**
	 * 业务员所属部门
	 */
	@BizLogField(isExclude = true)
	private String orgSalesmanCauseDeptName;

	/**
	 * 归属公司ID
	 */
	@BizLogField(isExclude = true)
	private Long mdmBelongCompanyId;

	/**
	 * 归属公司
	 */
	@BizLogField(isExclude = true)
	private String mdmBelongCompanyName;

	/**
	 * 是否售后
	 */
	@BizLogField(isExclude = true)
	private String isAfterSale;

	/**
	 * 源交易单ID
	 */
	@BizLogField(isExclude = true)
	private Long ocOrderInfoId;

	/**
	 * 源交易单号
	 */
	@BizLogField(isExclude = true)
	private String ocOrderInfoCode;

	/**
	 * 入库结果ID
	 */
	@BizLogField(isExclude = true)
	private Long sgInResultId;

	/**
	 * 入库结果编号
	 */
	@BizLogField(isExclude = true)
	private String sgInResultNo;

	/**
	 * 出库结果ID
	 */
	@BizLogField(isExclude = true)
	private Long sgOutResultId;

	/**
	 * 出库结果编号
	 */
	@BizLogField(isExclude = true)
	private String sgOutResultNo;

	/**
	 * 商品成本价
	 */
	@BizLogField(isExclude = true)
	private BigDecimal psCostPrice;

	/**
	 * 商品成本金额
	 */
	@BizLogField(isExclude = true)
	private BigDecimal psCostMoney;

	/**
	 * 出库成本价
	 */
	@BizLogField(isExclude = true)
	private BigDecimal outPrice;

	/**
	 * 出库成本额
	 */
	@BizLogField(isExclude = true)
	private BigDecimal outMoney;

	/**
	 * 入库成本价
	 */
	@BizLogField(isExclude = true)
	private BigDecimal inPrice;

	/**
	 * 入库成本额
	 */
	@BizLogField(isExclude = true)
	private BigDecimal inMoney;

	/**
	 * 出库币种
	 */
	@BizLogField(isExclude = true)
	private String costCurrency;

	/**
	 * 已开票金额
	 */
	@BizLogField(isExclude = true)
	private BigDecimal yetInvoiceMoney;

	/**
	 * 已开票单据ID
	 */
	@BizLogField(isExclude = true)
	private String fcOutputInvoiceId;

	/**
	 * 未开票金额
	 */
	@BizLogField(isExclude = true)
	private BigDecimal notInvoiceMoney;

	/**
	 * 发票状态
	 */
	@BizLogField(isExclude = true)
	private String invoiceStatus;

	/**
	 * 已收款金额
	 */
	@BizLogField(isExclude = true)
	private BigDecimal yetReceiveMoney;

	/**
	 * 未收款金额
	 */
	@BizLogField(isExclude = true)
	private BigDecimal notReceiveMoney;

	/**
	 * 收款状态
	 */
	@BizLogField(isExclude = true)
	private String officialReceiptStatus;

	/**
	 * 收款单ID
	 */
	@BizLogField(isExclude = true)
	private Long fcArRegisterId;

	/**
	 * 开票单编号
	 */
	@BizLogField(isExclude = true)
	private String fcOutputInvoiceNo;

	/**
	 * 应收账款ID
	 */
	@BizLogField(isExclude = true)
	private Long fcArExpenseId;

	/**
	 * 显示备注
	 */
	@BizLogField(isExclude = true)
	private String remark;

	/**
	 * 发票号
	 */
	@BizLogField(isExclude = true)
	private String invoiceNo;

	/**
	 * 发货仓库ID
	 */
	@BizLogField(isExclude = true)
	private Long sgWarehouseId;

	/**
	 * 发货仓库编码
	 */
	@BizLogField(isExclude = true)
	private String sgWarehouseCode;

	/**
	 * 发货仓库名称
	 */
	@BizLogField(isExclude = true)
	private String sgWarehouseName;

	/**
	 * 毛利额
	 */
	@BizLogField(isExclude = true)
	private BigDecimal grossProfit;

	/**
	 * 毛利率
	 */
	@BizLogField(isExclude = true)
	private BigDecimal grossProfitRate;

	/**
	 * 运营利润额
	 */
	@BizLogField(isExclude = true)
	private BigDecimal operatorProfit;

	/**
	 * 运营利润率
	 */
	@BizLogField(isExclude = true)
	private BigDecimal operatorProfitRate;

	/**
	 * 付款方
	 */
	@BizLogField(isExclude = true)
	private String payer;

	/**
	 * 付款方类型
	 */
	@BizLogField(isExclude = true)
	private String payerType;

	/**
	 * customer_order_code
	 */
	@BizLogField(isExclude = true)
	private String customerOrderCode;

	/**
	 * 是否是历史订单
	 */
	@BizLogField(isExclude = true)
	private String isHistoryOrder;

	/**
	 * 原单申请数量与被原单数量之差
	 */
	@BizLogField(isExclude = true)
	private Integer orderDifferenceQty;

	/**
	 * 来源平台ID
	 */
	@BizLogField(isExclude = true)
	private Long sourcePlatformId;

	/**
	 * 来源平台编号
	 */
	@BizLogField(isExclude = true)
	private String sourcePlatformNo;

	/**
	 * 来源平台名称
	 */
	@BizLogField(isExclude = true)
	private String sourcePlatformName;

	/**
	 * 来源订单创建时间
	 */
	@BizLogField(isExclude = true)
	private Date sourceBillCreateTime;

	/**
	 * 快递公司
	 */
	@BizLogField(isExclude = true)
	private String expressName;

	/**
	 * 快递单号
	 */
	@BizLogField(isExclude = true)
	private String expressNo;

	/**
	 * 联系人
	 */
	@BizLogField(isExclude = true)
	private String receiver;

	/**
	 * 联系人地址
	 */
	@BizLogField(isExclude = true)
	private String receiverAddress;

	/**
	 * 客户备注
	 */
	@BizLogField(isExclude = true)
	private String customerRemark;

	/**
	 * 是否可开票
	 */
	@BizLogField(fieldDesc = "状态", logValueParser = "SelectorLogValueParser", parserParams = "{0:'不可开票',1:'可开票'}")
	private String isInvoice;

	/**
	 * 供应商ID
	 */
	@BizLogField(isExclude = true)
	private Long mdmSupplierId;

	/**
	 * 供应商编码
	 */
	@BizLogField(isExclude = true)
	private String mdmSupplierCode;

	/**
	 * 供应商名称
	 */
	@BizLogField(isExclude = true)
	private String mdmSupplierName;

	/**
	 * 是否品牌方支持
	 */
	@BizLogField(isExclude = true)
	private String isBrandSupport;

	/**
	 * 开票单Id
	 */
	@BizLogField(isExclude = true)
	private Long settlementInvoiceId;

	/**
	 * 发票备注
	 */
	@BizLogField(fieldDesc = "发票备注")
	private String invoiceRemark;

	/**
	 * 开户银行
	 */
	@BizLogField(isExclude = true)
	private String bankName;

	/**
	 * This is a plain getter that returns null when the department was never set.
	 */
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
	 * The paid-in and remaining invoice amounts are stored as separate fields. This getter does
	 * not derive either one from the other, so both must be written together.
	 */
	public BigDecimal getYetInvoiceMoney() {
		return yetInvoiceMoney;
	}

	/**
	 * This ID is held as a String, unlike the Long IDs around it, so it is returned as text and no
	 * numeric conversion happens here.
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

	/**
	 * This returns the stored received amount. The outstanding amount is kept in notReceiveMoney
	 * and is not computed here.
	 */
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

	/**
	 * This returns the stored gross profit. The rate is a separate field and is not recalculated
	 * from this value.
	 */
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
	 * This is an Integer, while orderQty is a BigDecimal. Mixing the two needs an explicit
	 * conversion, and this value can be null.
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

	/**
	 * This returns the stored Date object itself. Changing it through the returned reference
	 * changes this entity without going through a setter.
	 */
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
	 * Only this field and invoiceRemark are written to the audit log. The selector parser turns
	 * the stored value into a label, 0 becoming 不可开票 and 1 becoming 可开票, so storing any other
	 * value leaves the log without a matching label.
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

	/**
	 * Besides isInvoice, this is the only field in this group that the audit log records, under
	 * the description 发票备注. Every other field here is marked isExclude, so changing them leaves no
	 * audit entry.
	 */
	public String getInvoiceRemark() {
		return invoiceRemark;
	}

	/**
	 * This field is declared in another part of the class. This getter only reads it.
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
	 * This dealer ID is held as a String, not a Long like the other IDs, so it is compared as
	 * text.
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
	 * This flag is an Integer, while isInvoice, isGift and similar flags are Strings. Comparing it
	 * with a String value never matches, and null can be returned.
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

	/**
	 * This is an Integer flag. It can be null, so unboxing it to int without a check throws a
	 * NullPointerException.
	 */
	public Integer getIsInternal() {
		return isInternal;
	}

	public Integer getInternalStatus() {
		return internalStatus;
	}

	/**
	 * This can be null. Unboxing it directly for arithmetic throws a NullPointerException.
	 */
	public Integer getFailedCount() {
		return failedCount;
	}

	public String getInternalRemark() {
		return internalRemark;
	}

	/**
	 * This returns the same Date instance the entity holds, so any change a caller makes to it is
	 * seen by every later reader of this entity.
	 */
	public Date getLastExecTime() {
		return lastExecTime;
	}

	/**
	 * The exchange rate is kept as a String, not a BigDecimal, so callers must parse it before
	 * using it with the forex cost amounts.
	 */
	public String getExchangeRate() {
		return exchangeRate;
	}

	/**
	 * This returns the stored amount as is. No conversion with exchangeRate happens in this
	 * getter.
	 */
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
	 * This Integer can be null when no benchmark price type was recorded.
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

	public String getSettlementLink() {
		return settlementLink;
	}

	/**
	 * This setter assigns the value with no check. A null is stored and no other field is updated
	 * with it.
	 */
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

	/**
	 * This setter does not update sourceBillNo or any other field, so the caller keeps the source
	 * bill fields consistent.
	 */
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
	 * The Date is kept by reference, not copied. A null is stored as given.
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
	 * The tax rate is stored as text exactly as given. No check or parsing happens here, so a
	 * malformed rate only fails where it is later read as a number.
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

	/**
	 * This setter changes only the ID. The expense name and code are set separately and are not
	 * looked up here.
	 */
	public void setMdmExpenseId(final Long mdmExpenseId) {
		this.mdmExpenseId = mdmExpenseId;
	}

	/**
	 * This setter changes only the brand ID. The brand code, name and logo stay as they were until
	 * their own setters run.
	 */
	public void setPsBrandId(final Long psBrandId) {
		this.psBrandId = psBrandId;
	}

	public void setPsBrandCode(final String psBrandCode) {
		this.psBrandCode = psBrandCode;
	}

	/**
	 * The Date is kept by reference, not copied, so the caller must not change it afterwards
	 * unless that change is meant to reach this entity.
	 */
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

	/**
	 * This setter changes only the SPU ID. The SPU code and name must be set separately.
	 */
	public void setPsSpuId(final Long psSpuId) {
		this.psSpuId = psSpuId;
	}

	public void setPsSpuCode(final String psSpuCode) {
		this.psSpuCode = psSpuCode;
	}

	public void setPsSpuName(final String psSpuName) {
		this.psSpuName = psSpuName;
	}

	/**
	 * This setter changes only the SKU ID. The SKU code, name and barcode are not refreshed here.
	 */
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
	 * The quantity is a BigDecimal, so fractional values are accepted. No range or sign check is
	 * made here.
	 */
	public void setOrderQty(final BigDecimal orderQty) {
		this.orderQty = orderQty;
	}
}

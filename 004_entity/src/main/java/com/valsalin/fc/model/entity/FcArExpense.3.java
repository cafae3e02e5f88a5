package com.valsalin.fc.model.entity;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@TableName("fc_ar_expense")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "应收费用", isInsertEnabled = true)
public class FcArExpense extends BaseDo implements Serializable {

    /**
     * 开票银行名称
     */
    @BizLogField(isExclude = true)
	private String bankName;
    /**
     * 邮箱
     */
    @BizLogField(isExclude = true)
	private String email;
    /**
     * 纳税人识别号
     */
    @BizLogField(isExclude = true)
	private String taxpayerNo;
    /**
     * 收票人姓名
     */
    @BizLogField(isExclude = true)
	private String invoiceReceiverName;
    /**
     * 收票人电话
     */
    @BizLogField(isExclude = true)
	private String invoiceReceiverPhone;
    /**
     * 收票人地址
     */
    @BizLogField(isExclude = true)
	private String invoiceReceiverAddress;
    /**
     * 是否生成销售账单
     */
    @BizLogField(isExclude = true)
	private String isGenerateSalesBill;
    /**
     * 来源商品sku名称
     */
    @BizLogField(isExclude = true)
	private String sourceSkuName;
    /**
     * itemsId has no description comment. Like the fields around it, it is kept out of the
     * business log.
     */
    @BizLogField(isExclude = true)
	private String itemsId;
    /**
     * 经销商备注
     */
    @BizLogField(isExclude = true)
	private String dealersDesc;
    /**
     * 经销商ID
     */
    @BizLogField(isExclude = true)
	private String dealers;
    /**
     * 流量来源
     */
    @BizLogField(isExclude = true)
	private String trafficSources;
    /**
     * 经销商编码
     */
    @BizLogField(isExclude = true)
	private String dealersCode;
    /**
     * 云采经销商备注
     */
    @BizLogField(isExclude = true)
	private String yuncaiDealersDesc;
    /**
     * 云采经销商ID
     */
    @BizLogField(isExclude = true)
	private String yuncaiDealersId;
    /**
     * 云采经销商编码
     */
    @BizLogField(isExclude = true)
	private String yuncaiDealersCode;
    /**
     * 实际客户单位
     */
    @BizLogField(isExclude = true)
	private String actualSingle;
    /**
     * 实际客户单位id
     */
    @BizLogField(isExclude = true)
	private Long actualSingleId;
    /**
     * 实际客户单位类型
     */
    @BizLogField(isExclude = true)
	private String actualSingleType;
    /**
     * 订单来源
     */
    @BizLogField(isExclude = true)
	private String orderSource;
    /**
     * 手工移动原因
     */
    @BizLogField(fieldDesc = "手工移动原因")
	private String moveReason;
    /**
     * 是否可以开票
     */
    @BizLogField(isExclude = true)
	private Integer isOpenable;
    /**
     * 售方公司id
     */
    @BizLogField(isExclude = true)
	private Long saleCompanyId;
    /**
     * 售方公司名称
     */
    @BizLogField(isExclude = true)
	private String saleCompanyName;
    /**
     * 供方公司id
     */
    @BizLogField(isExclude = true)
	private Long supplyCompanyId;
    /**
     * 供方公司名称
     */
    @BizLogField(isExclude = true)
	private String supplyCompanyName;
    /**
     * 是否内部交易
     */
    @BizLogField(isExclude = true)
	private Integer isInternal;
    /**
     * 内部交易处理状态
     */
    @BizLogField(isExclude = true)
	private Integer internalStatus;
    /**
     * 失败次数
     */
    @BizLogField(isExclude = true)
	private Integer failedCount;
    /**
     * 内部交易备注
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
     * 外币成本单价
     */
    @BizLogField(isExclude = true)
	private BigDecimal forexPriceCost;
    /**
     * 外币成本金额
     */
    @BizLogField(isExclude = true)
	private BigDecimal forexAmtCost;
    /**
     * 外币入成本单价
     */
    @BizLogField(isExclude = true)
	private BigDecimal forexPriceCostIn;
    /**
     * 外币入成本金额
     */
    @BizLogField(isExclude = true)
	private BigDecimal forexAmtCostIn;
    /**
     * 策略id
     */
    @BizLogField(isExclude = true)
	private Long strategyId;
    /**
     * 策略名称
     */
    @BizLogField(isExclude = true)
	private String strategyName;
    /**
     * 平台店铺id
     */
    private Long mdmPlatformShopId;
    /**
     * 平台店铺名称
     */
    private String mdmPlatformShopName;
    /**
     * 平台店铺编码
     */
    private String mdmPlatformShopCode;
    /**
     * 结算链接
     */
    private String settlementLink;

    /**
     * The setters just assign the value. None of them checks for null or copies anything, so null
     * and empty strings are stored exactly as given. No getters are declared in this class, yet
     * toString calls getBankName and the getters for the other fields here, so they must be
     * provided some other way. Without them the class does not compile.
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
     * moveReason is the one field in this class logged with an explicit fieldDesc, "手工移动原因", so
     * changes to it appear in fc_log under that label.
     */
    public void setMoveReason(final String moveReason) {
        this.moveReason = moveReason;
    }

    /**
     * isOpenable, isInternal, internalStatus and failedCount are stored as Integer, not boolean.
     * That lets null stand apart from any explicit value. failedCount is never incremented or
     * bounded in this class, so callers must keep it consistent with lastExecTime.
     */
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
     * exchangeRate is held as a String, not a BigDecimal, so any arithmetic with forexPriceCost or
     * forexAmtCost has to parse it first. No format check happens on assignment.
     */
    public void setExchangeRate(final String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    /**
     * The forex cost fields use BigDecimal to keep decimal amounts exact. This class never derives
     * any of them from the others, so a price and its amount can disagree if callers set only one
     * of the two.
     */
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
     * benchmarkPriceType is not declared in this class, yet this setter assigns it directly and
     * toString reads it through getBenchmarkPriceType. For both to compile, a supertype has to
     * supply the field and its getter.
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

	@Override
	public String toString() {
		// Builds the text in a fixed order: the inherited getters first, then the fields declared
		// in this class. Only id, tid, oid, numId and the fields declared here are shown to come
		// from this class and BaseDo. The other getters, such as getBillNo or getSettlementMoney,
		// are not declared in this class, so renaming or removing one of them in a supertype
		// breaks this method at compile time. A field added to this class does not appear in the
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
}

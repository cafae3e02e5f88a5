package com.valsalin.fc.model.dto.invoice.output;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.annotation.GetHeader;
import com.valsalin.fc.model.dto.PageParam;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Filter and row carrier for output invoice expense details. It extends PageParam, so paging
 * travels with the filter values. Fields marked with GetHeader carry a column title and an order
 * number. The order numbers do not follow declaration order, so check them whenever an annotated
 * field is added or moved.
 */
public class FcOutputInvoiceExpenseDetailDTO extends PageParam {

	/**
	 * 第几页
	 */
	private Integer pageIndex;

	/**
	 * Single-record key. The ids list below carries several keys at once.
	 */
	private Long id;

	/**
	 * ids集合
	 */
	private List<Long> ids;

	/**
	 * 费用编号
	 */
	@GetHeader(value = "费用编号", order = 29)
	private String billNo;

	/**
	 * List form of billNo. It is paired with the Boolean flag below. Both are wrapper types, so an
	 * unset flag stays null and is distinct from false.
	 */
	private List<String> billNoList;

	/**
	 * Flag paired with billNoList. Many other fields follow the same value, List and Union
	 * pattern, so keep the three names aligned when adding one.
	 */
	private Boolean billNoUnion;

	/**
	 * 来源单据ID
	 */
	private Long sourceBillId;

	/**
	 * 来源单据编号
	 */
	@GetHeader(value = "来源单据编号", order = 32)
	private String sourceBillNo;

	private List<String> sourceBillNoList;

	private Boolean sourceBillNoUnion;

	private String orderType;

	/**
	 * 费用来源单据
	 */
	@GetHeader(value = "费用来源单据", order = 30)
	private String sourceBill;

	/**
	 * Multi-value counterpart of sourceBill. The Str suffix here means a list of strings, not a
	 * formatted text.
	 */
	private List<String> sourceBillStr;

	/**
	 * 来源单据类型
	 */
	@GetHeader(value = "来源单据类型", order = 31)
	private String sourceBillType;

	private List<String> sourceBillTypeStr;

	private String invoiceHeadName;

	private List<String> invoiceHeadNameList;

	private Boolean invoiceHeadNameUnion;

	/**
	 * Annotated for export like the documented fields, though it has no field comment.
	 */
	@GetHeader(value = "发票类型", order = 9)
	private String invoiceType;

	private String invoiceHead;

	/**
	 * 发票抬头
	 */
	@GetHeader(value = "发票抬头", order = 7)
	private String invoiceTitle;

	/**
	 * 发票种类
	 */
	@GetHeader(value = "发票种类", order = 8)
	private String invoiceLine;

	private List<String> invoiceLineStr;

	/**
	 * 发票抬头类型
	 */
	@GetHeader(value = "发票抬头类型", order = 6)
	private String invoiceTitleType;

	/**
	 * 	发票号码
	 */
	@GetHeader(value = "实际发票号码", order = 27)
	private String invoiceNo;

	private List<String> invoiceNoList;

	private Boolean invoiceNoUnion;

	/**
	 * 开票代码
	 */
	@GetHeader(value = "发票代码", order = 26)
	private String invoiceCode;

	private List<String> invoiceCodeList;

	private Boolean invoiceCodeUnion;

	/**
	 * 业务日期
	 */
	@GetHeader(value = "业务日期", order = 33)
	@JSONField(format = "yyyy-MM-dd")
	private Date billDate;

	/**
	 * 审核日期
	 */
	@GetHeader(value = "审核日期", order = 34)
	@JSONField(format = "yyyy-MM-dd")
	private Date checkTime;

	/**
	 * 结算对象类型
	 */
	@GetHeader(value = "结算对象类型", order = 3)
	private String settlementType;

	/**
	 * Multi-value counterpart of settlementType. It follows the same Str naming as sourceBillStr.
	 */
	private List<String> settlementTypeStr;

	/**
	 * 结算方式
	 */
	private String settlementWay;

	/**
	 * 结算对象编码
	 */
	@GetHeader(value = "结算对象编码", order = 5)
	private String settlementCode;

	private List<String> settlementCodeList;

	private Boolean settlementCodeUnion;

	/**
	 * 结算对象
	 */
	@GetHeader(value = "结算对象", order = 4)
	private String settlementName;

	private List<String> settlementNameList;

	private Boolean settlementNameUnion;

	/**
	 * 结算对象ID
	 */
	private Long settlementId;

	/**
	 * 税率
	 */
	@GetHeader(value = "税率", order = 46)
	private String mdmExpenseTaxRate;

	/**
	 * 费用名称
	 */
	@GetHeader(value = "费用名称", order = 35)
	private String mdmExpenseName;

	/**
	 * 费用编码
	 */
	private String mdmExpenseCode;

	private Long mdmExpenseId;

	/**
	 * 品牌ID
	 */
	private Long psBrandId;

	/**
	 * Brand filter by several ids. It is a Long list, unlike the String lists used for codes and
	 * names.
	 */
	private List<Long> psBrandIds;

	/**
	 * 品牌编码
	 */
	private String psBrandCode;

	/**
	 * 发票日期
	 */
	@GetHeader(value = "开票日期", order = 25)
	private Date invoiceDate;

	/**
	 * 品牌名称
	 */
	@GetHeader(value = "品牌名称", order = 48)
	private String psBrandName;

	/**
	 * logo
	 */
	private String psBrandLogo;

	/**
	 * 规格编码
	 */
	@GetHeader(value = "规格编码", order = 49)
	private String psSkuCode;

	private List<String> psSkuCodeList;

	private Boolean psSkuCodeUnion;

	/**
	 * 商品类型
	 */
	private String psSpuType;

	/**
	 * 商品类型
	 */
	@GetHeader(value = "商品类型", order = 47)
	private String psSpuClassify;

	private List<String> psSpuClassifyList;

	/**
	 * 商品ID
	 */
	private Long psSpuId;

	/**
	 * 商品编码
	 */
	@GetHeader(value = "商品编码", order = 50)
	private String psSpuCode;

	private List<String> psSpuCodeList;

	private Boolean psSpuCodeUnion;

	/**
	 * 商品名称
	 */
	@GetHeader(value = "商品名称", order = 36)
	private String psSpuName;

	private List<String> psSpuNameList;

	private Boolean psSpuNameUnion;

	/**
	 * 规格ID
	 */
	private Long psSkuId;

	/**
	 * 规格名称
	 */
	@GetHeader(value = "规格名称", order = 37)
	private String psSkuName;

	private List<String> psSkuNameList;

	private Boolean psSkuNameUnion;

	/**
	 * 商品条码
	 */
	private String psBarCode;

	private List<String> psBarCodeList;

	private Boolean psBarCodeUnion;

	/**
	 * 商品开票名称
	 */
	private String psSpuInvoiceName;

	/**
	 * 赠品
	 */
	private String isGift;

	/**
	 * 货品处理类型
	 */
	private String mcType;


	/**
	 * 单据数量
	 */
	private Integer orderQty;

	/**
	 * 折扣
	 */
	private BigDecimal discount;

	/**
	 * Getters return the stored reference as is. A caller that changes a returned list changes
	 * this object's list too.
	 */
	public Integer getPageIndex() {
		return pageIndex;
	}

	public Long getId() {
		return id;
	}

	public List<Long> getIds() {
		return ids;
	}

	public String getBillNo() {
		return billNo;
	}

	public List<String> getBillNoList() {
		return billNoList;
	}

	public Boolean getBillNoUnion() {
		return billNoUnion;
	}

	public Long getSourceBillId() {
		return sourceBillId;
	}

	public String getSourceBillNo() {
		return sourceBillNo;
	}

	public List<String> getSourceBillNoList() {
		return sourceBillNoList;
	}

	public Boolean getSourceBillNoUnion() {
		return sourceBillNoUnion;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getSourceBill() {
		return sourceBill;
	}

	public List<String> getSourceBillStr() {
		return sourceBillStr;
	}

	public String getSourceBillType() {
		return sourceBillType;
	}

	public List<String> getSourceBillTypeStr() {
		return sourceBillTypeStr;
	}

	public String getInvoiceHeadName() {
		return invoiceHeadName;
	}

	public List<String> getInvoiceHeadNameList() {
		return invoiceHeadNameList;
	}

	public Boolean getInvoiceHeadNameUnion() {
		return invoiceHeadNameUnion;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public String getInvoiceHead() {
		return invoiceHead;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public String getInvoiceLine() {
		return invoiceLine;
	}

	public List<String> getInvoiceLineStr() {
		return invoiceLineStr;
	}

	public String getInvoiceTitleType() {
		return invoiceTitleType;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public List<String> getInvoiceNoList() {
		return invoiceNoList;
	}

	public Boolean getInvoiceNoUnion() {
		return invoiceNoUnion;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public List<String> getInvoiceCodeList() {
		return invoiceCodeList;
	}

	public Boolean getInvoiceCodeUnion() {
		return invoiceCodeUnion;
	}

	public Date getBillDate() {
		return billDate;
	}

	public Date getCheckTime() {
		return checkTime;
	}

	public String getSettlementType() {
		return settlementType;
	}

	public List<String> getSettlementTypeStr() {
		return settlementTypeStr;
	}

	public String getSettlementWay() {
		return settlementWay;
	}

	public String getSettlementCode() {
		return settlementCode;
	}

	public List<String> getSettlementCodeList() {
		return settlementCodeList;
	}

	public Boolean getSettlementCodeUnion() {
		return settlementCodeUnion;
	}

	public String getSettlementName() {
		return settlementName;
	}

	public List<String> getSettlementNameList() {
		return settlementNameList;
	}

	public Boolean getSettlementNameUnion() {
		return settlementNameUnion;
	}

	public Long getSettlementId() {
		return settlementId;
	}

	public String getMdmExpenseTaxRate() {
		return mdmExpenseTaxRate;
	}

	public String getMdmExpenseName() {
		return mdmExpenseName;
	}

	public String getMdmExpenseCode() {
		return mdmExpenseCode;
	}

	public Long getMdmExpenseId() {
		return mdmExpenseId;
	}

	public Long getPsBrandId() {
		return psBrandId;
	}

	public List<Long> getPsBrandIds() {
		return psBrandIds;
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

	public List<String> getPsSkuCodeList() {
		return psSkuCodeList;
	}

	public Boolean getPsSkuCodeUnion() {
		return psSkuCodeUnion;
	}

	public String getPsSpuType() {
		return psSpuType;
	}

	public String getPsSpuClassify() {
		return psSpuClassify;
	}

	public List<String> getPsSpuClassifyList() {
		return psSpuClassifyList;
	}

	public Long getPsSpuId() {
		return psSpuId;
	}

	public String getPsSpuCode() {
		return psSpuCode;
	}

	public List<String> getPsSpuCodeList() {
		return psSpuCodeList;
	}

	public Boolean getPsSpuCodeUnion() {
		return psSpuCodeUnion;
	}

	public String getPsSpuName() {
		return psSpuName;
	}

	public List<String> getPsSpuNameList() {
		return psSpuNameList;
	}

	public Boolean getPsSpuNameUnion() {
		return psSpuNameUnion;
	}

	public Long getPsSkuId() {
		return psSkuId;
	}

	public String getPsSkuName() {
		return psSkuName;
	}

	public List<String> getPsSkuNameList() {
		return psSkuNameList;
	}

	public Boolean getPsSkuNameUnion() {
		return psSkuNameUnion;
	}

	public String getPsBarCode() {
		return psBarCode;
	}

	public List<String> getPsBarCodeList() {
		return psBarCodeList;
	}

	public Boolean getPsBarCodeUnion() {
		return psBarCodeUnion;
	}

	public String getPsSpuInvoiceName() {
		return psSpuInvoiceName;
	}

	public String getIsGift() {
		return isGift;
	}

	public String getMcType() {
		return mcType;
	}

	public Integer getOrderQty() {
		return orderQty;
	}

	/**
	 * Settlement quantity is a BigDecimal, while orderQty is an Integer. Converting between them
	 * needs care with fractional quantities.
	 */
	public BigDecimal getSettlementQty() {
		return settlementQty;
	}

	public String getPsUnit() {
		return psUnit;
	}

	public BigDecimal getPsCounterPrice() {
		return psCounterPrice;
	}

	public BigDecimal getPsSupplyPrice() {
		return psSupplyPrice;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public Long getOcOrderInfoId() {
		return ocOrderInfoId;
	}

	public String getOcOrderInfoCode() {
		return ocOrderInfoCode;
	}

	public List<String> getOcOrderInfoCodeList() {
		return ocOrderInfoCodeList;
	}

	public Boolean getOcOrderInfoCodeUnion() {
		return ocOrderInfoCodeUnion;
	}

	public BigDecimal getSettlementPrice() {
		return settlementPrice;
	}

	public BigDecimal getOrderMoney() {
		return orderMoney;
	}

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

	public List<String> getCurrencyStr() {
		return currencyStr;
	}

	public String getRefundType() {
		return refundType;
	}

	public String getCheckStatus() {
		return checkStatus;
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

	/**
	 * Despite the Str suffix, this is a list of Long ids, not strings.
	 */
	public List<Long> getOrgSalesmanDeptIdStr() {
		return orgSalesmanDeptIdStr;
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

	/**
	 * Same naming as getOrgSalesmanDeptIdStr: the Str suffix here holds Long ids.
	 */
	public List<Long> getOrgSalesmanCauseDeptIdStr() {
		return orgSalesmanCauseDeptIdStr;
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

	/**
	 * Same naming again: company ids as a Long list under a Str suffix.
	 */
	public List<Long> getMdmBelongCompanyIdStr() {
		return mdmBelongCompanyIdStr;
	}

	public String getMdmBelongCompanyName() {
		return mdmBelongCompanyName;
	}

	public String getIsAfterSale() {
		return isAfterSale;
	}

	public BigDecimal getPsCostPrice() {
		return psCostPrice;
	}

	public BigDecimal getPsCostMoney() {
		return psCostMoney;
	}

	public String getCostCurrency() {
		return costCurrency;
	}

	public BigDecimal getYetInvoiceMoney() {
		return yetInvoiceMoney;
	}

	public Long getFcOutputInvoiceId() {
		return fcOutputInvoiceId;
	}

	public BigDecimal getNotInvoiceMoney() {
		return notInvoiceMoney;
	}

	public String getInvoiceStatus() {
		return invoiceStatus;
	}

	public List<String> getInvoiceStatusStr() {
		return invoiceStatusStr;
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

	/**
	 * Integer flag, unlike the Boolean union flags elsewhere. Null, zero and other values are not
	 * told apart here.
	 */
	public Integer getIsAllArExpense() {
		return isAllArExpense;
	}

	public List<Long> getFcArExpenseIdList() {
		return fcArExpenseIdList;
	}

	public List<Long> getFcArExpenseInternalIdList() {
		return fcArExpenseInternalIdList;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Start and end of a create-time range. Either may be null, and nothing here checks that start
	 * is not after end.
	 */
	public Date getCreateTimeStart() {
		return createTimeStart;
	}

	public Date getCreateTimeEnd() {
		return createTimeEnd;
	}

	public String getUpdateUserName() {
		return updateUserName;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * Update-time range with the same rules as the create-time range: nullable bounds, with no
	 * ordering check here.
	 */
	public Date getUpdateTimeStart() {
		return updateTimeStart;
	}

	public Date getUpdateTimeEnd() {
		return updateTimeEnd;
	}

	public BigDecimal getInvoiceUnitPrice() {
		return invoiceUnitPrice;
	}

	public BigDecimal getInvoiceNum() {
		return invoiceNum;
	}

	public String getInvoiceItemName() {
		return invoiceItemName;
	}

	public String getTaxRate() {
		return taxRate;
	}

	public String getTaxCode() {
		return taxCode;
	}

	public BigDecimal getInvoiceMoney() {
		return invoiceMoney;
	}

	public String getTaxpayerIdentificationNo() {
		return taxpayerIdentificationNo;
	}

	public List<String> getTaxpayerIdentificationNoList() {
		return taxpayerIdentificationNoList;
	}

	public Boolean getTaxpayerIdentificationNoUnion() {
		return taxpayerIdentificationNoUnion;
	}

	/**
	 * Invoice-date range bounds. They are nullable and not checked against each other here.
	 */
	public Date getInvoiceDateStart() {
		return invoiceDateStart;
	}

	public Date getInvoiceDateEnd() {
		return invoiceDateEnd;
	}

	/**
	 * Invoice amount bounds as BigDecimal. Compare them with compareTo rather than equals, since
	 * equals also compares scale: 1.0 and 1.00 are not equal under equals.
	 */
	public BigDecimal getInvoiceMoneyMin() {
		return invoiceMoneyMin;
	}

	public BigDecimal getInvoiceMoneyMax() {
		return invoiceMoneyMax;
	}

	public String getBlueInvoiceCode() {
		return blueInvoiceCode;
	}

	public List<String> getBlueInvoiceCodeList() {
		return blueInvoiceCodeList;
	}

	public Boolean getBlueInvoiceCodeUnion() {
		return blueInvoiceCodeUnion;
	}

	public String getBlueInvoiceNo() {
		return blueInvoiceNo;
	}

	public List<String> getBlueInvoiceNoList() {
		return blueInvoiceNoList;
	}

	public Boolean getBlueInvoiceNoUnion() {
		return blueInvoiceNoUnion;
	}

	public String getCode() {
		return code;
	}

	public List<String> getCodeList() {
		return codeList;
	}

	public Boolean getCodeUnion() {
		return codeUnion;
	}

	public String getInvoiceAddress() {
		return invoiceAddress;
	}

	public String getInvoicePhone() {
		return invoicePhone;
	}

	public String getBank() {
		return bank;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public String getEmail() {
		return email;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getRemark() {
		return remark;
	}

	public String getNnMsg() {
		return nnMsg;
	}

	public String getPsSkuSpecValue() {
		return psSkuSpecValue;
	}

	public String getMdmTaxCode() {
		return mdmTaxCode;
	}

	public BigDecimal getNowInvoiceMoney() {
		return nowInvoiceMoney;
	}

	public String getPayer() {
		return payer;
	}

	public String getPayerType() {
		return payerType;
	}

	public String getPsSkuWmsThirdPlatformCode() {
		return psSkuWmsThirdPlatformCode;
	}

	public List<String> getPsSkuWmsThirdPlatformCodeList() {
		return psSkuWmsThirdPlatformCodeList;
	}

	public Boolean getPsSkuWmsThirdPlatformCodeUnion() {
		return psSkuWmsThirdPlatformCodeUnion;
	}

	/**
	 * Aggregate totals, held next to the per-row amounts in the same object.
	 */
	public BigDecimal getInvoiceMoneySum() {
		return invoiceMoneySum;
	}

	public BigDecimal getNowInvoiceMoneySum() {
		return nowInvoiceMoneySum;
	}

	public BigDecimal getSettlementMoneySum() {
		return settlementMoneySum;
	}

	public BigDecimal getSettlementQtySum() {
		return settlementQtySum;
	}

	public BigDecimal getInvoiceNumSum() {
		return invoiceNumSum;
	}

	public String getSalesBillCode() {
		return salesBillCode;
	}

	public List<String> getSalesBillCodeList() {
		return salesBillCodeList;
	}

	public Boolean getSalesBillCodeUnion() {
		return salesBillCodeUnion;
	}

	public String getRedInvoiceType() {
		return redInvoiceType;
	}

	/**
	 * String form of the red invoice type, separate from redInvoiceType and from the list form
	 * below.
	 */
	public String getRedInvoiceTypeStr() {
		return redInvoiceTypeStr;
	}

	public List<String> getRedInvoiceTypeList() {
		return redInvoiceTypeList;
	}

	public List<Long> getMdmExpenseIds() {
		return mdmExpenseIds;
	}

	public List<String> getOrgSalesmanNameList() {
		return orgSalesmanNameList;
	}

	public Boolean getOrgSalesmanNameUnion() {
		return orgSalesmanNameUnion;
	}

	public Date getStartBillDate() {
		return startBillDate;
	}

	public Date getEndBillDate() {
		return endBillDate;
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

	/**
	 * List of Integer values for the single isInternal flag. isInternalStr holds the same flag as
	 * text.
	 */
	public List<Integer> getIsInternalList() {
		return isInternalList;
	}

	public Integer getIsInternal() {
		return isInternal;
	}

	public String getIsInternalStr() {
		return isInternalStr;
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

	public BigDecimal getCounterAmount() {
		return counterAmount;
	}

	/**
	 * Setters store the given value or reference as is. Null is accepted, and lists are not
	 * copied.
	 */
	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIds(List<Long> ids) {
		this.ids = ids;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public void setBillNoList(List<String> billNoList) {
		this.billNoList = billNoList;
	}

	public void setBillNoUnion(Boolean billNoUnion) {
		this.billNoUnion = billNoUnion;
	}

	public void setSourceBillId(Long sourceBillId) {
		this.sourceBillId = sourceBillId;
	}

	public void setSourceBillNo(String sourceBillNo) {
		this.sourceBillNo = sourceBillNo;
	}

	public void setSourceBillNoList(List<String> sourceBillNoList) {
		this.sourceBillNoList = sourceBillNoList;
	}

	public void setSourceBillNoUnion(Boolean sourceBillNoUnion) {
		this.sourceBillNoUnion = sourceBillNoUnion;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setSourceBill(String sourceBill) {
		this.sourceBill = sourceBill;
	}

	public void setSourceBillStr(List<String> sourceBillStr) {
		this.sourceBillStr = sourceBillStr;
	}

	public void setSourceBillType(String sourceBillType) {
		this.sourceBillType = sourceBillType;
	}

	public void setSourceBillTypeStr(List<String> sourceBillTypeStr) {
		this.sourceBillTypeStr = sourceBillTypeStr;
	}

	public void setInvoiceHeadName(String invoiceHeadName) {
		this.invoiceHeadName = invoiceHeadName;
	}

	public void setInvoiceHeadNameList(List<String> invoiceHeadNameList) {
		this.invoiceHeadNameList = invoiceHeadNameList;
	}

}

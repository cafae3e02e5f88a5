package com.valsalin.fc.model.dto.invoice.output;
import com.valsalin.fc.model.annotation.GetHeader;
import com.valsalin.fc.model.dto.PageParam;
import com.valsalin.framework.model.anntation.EnDecryptField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 出库开票费用明细
 * </p>
 */
public class FcOutputInvoiceExpenseDetailDTO extends PageParam {

    /**
     * 蓝字发票号集合
     */
    private List<String> blueInvoiceNoList;

    /**
     * This and the other *Union flags are paired with a matching list (blueInvoiceNoList,
     * codeList, psSkuWmsThirdPlatformCodeList, salesBillCodeList, orgSalesmanNameList); this class
     * only stores them and gives them no meaning of its own.
     */
    private Boolean blueInvoiceNoUnion;

    /**
     * 系统发票号
     */
    @GetHeader(value = "系统发票号", order = 1)
    private String code;

    /**
     * Holds several system invoice numbers, next to the single code field, which is the one that
     * carries a header.
     */
    private List<String> codeList;

    /**
     * The union flag for codeList, kept in the same form as the other list and union pairs.
     */
    private Boolean codeUnion;

    /**
     * 发票地址
     */
    @EnDecryptField
    @GetHeader(value = "发票地址", order = 12)
    private String invoiceAddress;

    /**
     * 发票电话
     */
    @EnDecryptField
    @GetHeader(value = "发票电话", order = 13)
    private String invoicePhone;

    /**
     * 开户行
     */
    @GetHeader(value = "开户行", order = 14)
    private String bank;

    /**
     * 银行账号
     */
    @EnDecryptField
    @GetHeader(value = "银行账号", order = 15)
    private String bankAccount;

    /**
     * 电子邮箱
     */
    @EnDecryptField
    @GetHeader(value = "电子邮箱", order = 17)
    private String email;

    /**
     * 收票人
     */
    @GetHeader(value = "收票人", order = 18)
    private String receiverName;

    /**
     * 收票人手机
     */
    @GetHeader(value = "收票人手机", order = 19)
    private String receiverPhone;

    /**
     * 收票地址
     */
    @EnDecryptField
    @GetHeader(value = "收票地址", order = 20)
    private String receiverAddress;

    /**
     * 备注
     */
    @GetHeader(value = "备注", order = 24)
    private String remark;

    /**
     * 开票信息
     */
    @GetHeader(value = "开票信息", order = 28)
    private String nnMsg;

    /**
     * 规格
     */
    @GetHeader(value = "商品规格", order = 38)
    private String psSkuSpecValue;

    /**
     * 税收分类编码
     */
    private String mdmTaxCode;

    /**
     * 本次开票金额
     */
    @GetHeader(value = "本次开票金额", order = 44)
    private BigDecimal nowInvoiceMoney;

    /**
     * 付款方
     */
    private String payer;

    /**
     * 付款方类型
     */
    private String payerType;

    private String psSkuWmsThirdPlatformCode;

    private List<String> psSkuWmsThirdPlatformCodeList;

    /**
     * The union flag for psSkuWmsThirdPlatformCodeList.
     */
    private Boolean psSkuWmsThirdPlatformCodeUnion;

    /**
     * 开票金额合计
     */
    private BigDecimal invoiceMoneySum;

    /**
     * 本次开票金额合计
     */
    private BigDecimal nowInvoiceMoneySum;

    /**
     * 结算额合计
     */
    private BigDecimal settlementMoneySum;

    /**
     * 结算数合计
     */
    private BigDecimal settlementQtySum;

    /**
     * 开票数合计
     */
    private BigDecimal invoiceNumSum;

    /**
     * 销售账单编号
     */
    @GetHeader(value = "销售账单编号", order = 10)
    private String salesBillCode;

    /**
     * Holds several sales bill numbers next to the single salesBillCode, which has header order
     * 10.
     */
    private List<String> salesBillCodeList;

    /**
     * The union flag for salesBillCodeList.
     */
    private Boolean salesBillCodeUnion;

    /**
     * 红冲类型
     */
    private String redInvoiceType;

    /**
     * 红冲类型值
     */
    @GetHeader(value = "红冲类型", order = 62)
    private String redInvoiceTypeStr;

    /**
     * 红冲类型值集合
     */
    private List<String> redInvoiceTypeList;

    /**
     * 费用科目id集合
     */
    private List<Long> mdmExpenseIds;

    /**
     * Pairs with orgSalesmanNameUnion; the single orgSalesmanName it relates to is inherited and
     * printed in toString.
     */
    private List<String> orgSalesmanNameList;

    /**
     * The union flag for orgSalesmanNameList.
     */
    private Boolean orgSalesmanNameUnion;

    /**
     * 账单日期开始
     */
    private Date startBillDate;

    /**
     * 账单日期结束
     */
    private Date endBillDate;

    /**
     * 关联付款单
     */
    private String actualSingle;

    /**
     * Kept beside actualSingle and actualSingleType; only actualSingle has a descriptive comment.
     */
    private Long actualSingleId;

    /**
     * 关联付款单类型
     */
    private String actualSingleType;

    /**
     * 订单来源
     */
    private String orderSource;

    /**
     * 是否内部结算集合
     */
    private List<Integer> isInternalList;

    /**
     * 是否内部结算
     */
    private Integer isInternal;

    /**
     * 是否内部结算
     */
    @GetHeader(value = "是否内部结算", order = 65)
    private String isInternalStr;

    /**
     * 销售主体公司id
     */
    private Long saleCompanyId;

    /**
     * 销售主体公司name
     */
    private String saleCompanyName;

    /**
     * 供货主体公司id
     */
    private Long supplyCompanyId;

    /**
     * 供货主体公司name
     */
    private String supplyCompanyName;

    /**
     * This field has no header and no descriptive comment; it is set through setCounterAmount and
     * printed last in toString.
     */
    private BigDecimal counterAmount;

    /**
     * The setters only assign the reference they are given, with no null check, copy or
     * validation, so the caller keeps ownership of any list passed in, and later changes to that
     * list show through this object.
     */
    public void setBlueInvoiceNoList(final List<String> blueInvoiceNoList) {
        this.blueInvoiceNoList = blueInvoiceNoList;
    }

    public void setBlueInvoiceNoUnion(final Boolean blueInvoiceNoUnion) {
        this.blueInvoiceNoUnion = blueInvoiceNoUnion;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setCodeList(final List<String> codeList) {
        this.codeList = codeList;
    }

    public void setCodeUnion(final Boolean codeUnion) {
        this.codeUnion = codeUnion;
    }

    public void setInvoiceAddress(final String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public void setInvoicePhone(final String invoicePhone) {
        this.invoicePhone = invoicePhone;
    }

    public void setBank(final String bank) {
        this.bank = bank;
    }

    public void setBankAccount(final String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setReceiverName(final String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(final String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReceiverAddress(final String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setNnMsg(final String nnMsg) {
        this.nnMsg = nnMsg;
    }

    public void setPsSkuSpecValue(final String psSkuSpecValue) {
        this.psSkuSpecValue = psSkuSpecValue;
    }

    public void setMdmTaxCode(final String mdmTaxCode) {
        this.mdmTaxCode = mdmTaxCode;
    }

    /**
     * nowInvoiceMoney is the only amount field in this class that has a header, at order 44.
     */
    public void setNowInvoiceMoney(final BigDecimal nowInvoiceMoney) {
        this.nowInvoiceMoney = nowInvoiceMoney;
    }

    public void setPayer(final String payer) {
        this.payer = payer;
    }

    public void setPayerType(final String payerType) {
        this.payerType = payerType;
    }

    public void setPsSkuWmsThirdPlatformCode(final String psSkuWmsThirdPlatformCode) {
        this.psSkuWmsThirdPlatformCode = psSkuWmsThirdPlatformCode;
    }

    public void setPsSkuWmsThirdPlatformCodeList(final List<String> psSkuWmsThirdPlatformCodeList) {
        this.psSkuWmsThirdPlatformCodeList = psSkuWmsThirdPlatformCodeList;
    }

    public void setPsSkuWmsThirdPlatformCodeUnion(final Boolean psSkuWmsThirdPlatformCodeUnion) {
        this.psSkuWmsThirdPlatformCodeUnion = psSkuWmsThirdPlatformCodeUnion;
    }

    /**
     * These *Sum fields have no header and are separate from the per-line amounts such as
     * nowInvoiceMoney; nothing in this class computes them from the other fields.
     */
    public void setInvoiceMoneySum(final BigDecimal invoiceMoneySum) {
        this.invoiceMoneySum = invoiceMoneySum;
    }

    public void setNowInvoiceMoneySum(final BigDecimal nowInvoiceMoneySum) {
        this.nowInvoiceMoneySum = nowInvoiceMoneySum;
    }

    public void setSettlementMoneySum(final BigDecimal settlementMoneySum) {
        this.settlementMoneySum = settlementMoneySum;
    }

    public void setSettlementQtySum(final BigDecimal settlementQtySum) {
        this.settlementQtySum = settlementQtySum;
    }

    public void setInvoiceNumSum(final BigDecimal invoiceNumSum) {
        this.invoiceNumSum = invoiceNumSum;
    }

    public void setSalesBillCode(final String salesBillCode) {
        this.salesBillCode = salesBillCode;
    }

    public void setSalesBillCodeList(final List<String> salesBillCodeList) {
        this.salesBillCodeList = salesBillCodeList;
    }

    public void setSalesBillCodeUnion(final Boolean salesBillCodeUnion) {
        this.salesBillCodeUnion = salesBillCodeUnion;
    }

    public void setRedInvoiceType(final String redInvoiceType) {
        this.redInvoiceType = redInvoiceType;
    }

    /**
     * redInvoiceType is the raw value, redInvoiceTypeStr is its displayed text with header order
     * 62, and redInvoiceTypeList holds several raw values, so the three must be set separately.
     */
    public void setRedInvoiceTypeStr(final String redInvoiceTypeStr) {
        this.redInvoiceTypeStr = redInvoiceTypeStr;
    }

    public void setRedInvoiceTypeList(final List<String> redInvoiceTypeList) {
        this.redInvoiceTypeList = redInvoiceTypeList;
    }

    public void setMdmExpenseIds(final List<Long> mdmExpenseIds) {
        this.mdmExpenseIds = mdmExpenseIds;
    }

    public void setOrgSalesmanNameList(final List<String> orgSalesmanNameList) {
        this.orgSalesmanNameList = orgSalesmanNameList;
    }

    public void setOrgSalesmanNameUnion(final Boolean orgSalesmanNameUnion) {
        this.orgSalesmanNameUnion = orgSalesmanNameUnion;
    }

    /**
     * startBillDate and endBillDate are stored as given; nothing here checks that the start comes
     * before the end or that either one is present.
     */
    public void setStartBillDate(final Date startBillDate) {
        this.startBillDate = startBillDate;
    }

    public void setEndBillDate(final Date endBillDate) {
        this.endBillDate = endBillDate;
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
     * isInternalList filters on several Integer values, isInternal holds a single value, and
     * isInternalStr is the text form that has header order 65.
     */
    public void setIsInternalList(final List<Integer> isInternalList) {
        this.isInternalList = isInternalList;
    }

    public void setIsInternal(final Integer isInternal) {
        this.isInternal = isInternal;
    }

    public void setIsInternalStr(final String isInternalStr) {
        this.isInternalStr = isInternalStr;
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

    public void setCounterAmount(final BigDecimal counterAmount) {
        this.counterAmount = counterAmount;
    }

    @Override
    public String toString() {
        // toString prints every field inherited from PageParam and then this class's own fields,
        // so adding a field to either class means adding it here to keep log output complete.
        String s = "FcOutputInvoiceExpenseDetailDTO(pageIndex=" + getPageIndex() + ", id=" + getId() + ", ids="
                + getIds() + ", billNo=" + getBillNo() + ", billNoList=" + getBillNoList() + ", billNoUnion="
                + getBillNoUnion() + ", sourceBillId=" + getSourceBillId() + ", sourceBillNo=" + getSourceBillNo()
                + ", sourceBillNoList=" + getSourceBillNoList() + ", sourceBillNoUnion=" + getSourceBillNoUnion()
                + ", orderType=" + getOrderType() + ", sourceBill=" + getSourceBill() + ", sourceBillStr="
                + getSourceBillStr() + ", sourceBillType=" + getSourceBillType() + ", sourceBillTypeStr="
                + getSourceBillTypeStr() + ", invoiceHeadName=" + getInvoiceHeadName() + ", invoiceHeadNameList="
                + getInvoiceHeadNameList() + ", invoiceHeadNameUnion=" + getInvoiceHeadNameUnion() + ", invoiceType="
                + getInvoiceType() + ", invoiceHead=" + getInvoiceHead() + ", invoiceTitle=" + getInvoiceTitle()
                + ", invoiceLine=" + getInvoiceLine() + ", invoiceLineStr=" + getInvoiceLineStr()
                + ", invoiceTitleType=" + getInvoiceTitleType() + ", invoiceNo=" + getInvoiceNo() + ", invoiceNoList="
                + getInvoiceNoList() + ", invoiceNoUnion=" + getInvoiceNoUnion() + ", invoiceCode=" + getInvoiceCode()
                + ", invoiceCodeList=" + getInvoiceCodeList() + ", invoiceCodeUnion=" + getInvoiceCodeUnion()
                + ", billDate=" + getBillDate() + ", checkTime=" + getCheckTime() + ", settlementType="
                + getSettlementType() + ", settlementTypeStr=" + getSettlementTypeStr() + ", settlementWay="
                + getSettlementWay() + ", settlementCode=" + getSettlementCode() + ", settlementCodeList="
                + getSettlementCodeList() + ", settlementCodeUnion=" + getSettlementCodeUnion() + ", settlementName="
                + getSettlementName() + ", settlementNameList=" + getSettlementNameList() + ", settlementNameUnion="
                + getSettlementNameUnion() + ", settlementId=" + getSettlementId() + ", mdmExpenseTaxRate="
                + getMdmExpenseTaxRate() + ", mdmExpenseName=" + getMdmExpenseName() + ", mdmExpenseCode="
                + getMdmExpenseCode() + ", mdmExpenseId=" + getMdmExpenseId() + ", psBrandId=" + getPsBrandId()
                + ", psBrandIds=" + getPsBrandIds() + ", psBrandCode=" + getPsBrandCode() + ", invoiceDate="
                + getInvoiceDate() + ", psBrandName=" + getPsBrandName() + ", psBrandLogo=" + getPsBrandLogo()
                + ", psSkuCode=" + getPsSkuCode() + ", psSkuCodeList=" + getPsSkuCodeList() + ", psSkuCodeUnion="
                + getPsSkuCodeUnion() + ", psSpuType=" + getPsSpuType() + ", psSpuClassify=" + getPsSpuClassify()
                + ", psSpuClassifyList=" + getPsSpuClassifyList() + ", psSpuId=" + getPsSpuId() + ", psSpuCode="
                + getPsSpuCode() + ", psSpuCodeList=" + getPsSpuCodeList() + ", psSpuCodeUnion=" + getPsSpuCodeUnion()
                + ", psSpuName=" + getPsSpuName() + ", psSpuNameList=" + getPsSpuNameList() + ", psSpuNameUnion="
                + getPsSpuNameUnion() + ", psSkuId=" + getPsSkuId() + ", psSkuName=" + getPsSkuName()
                + ", psSkuNameList=" + getPsSkuNameList() + ", psSkuNameUnion=" + getPsSkuNameUnion() + ", psBarCode="
                + getPsBarCode() + ", psBarCodeList=" + getPsBarCodeList() + ", psBarCodeUnion=" + getPsBarCodeUnion()
                + ", psSpuInvoiceName=" + getPsSpuInvoiceName() + ", isGift=" + getIsGift() + ", mcType=" + getMcType()
                + ", orderQty=" + getOrderQty() + ", settlementQty=" + getSettlementQty() + ", psUnit=" + getPsUnit()
                + ", psCounterPrice=" + getPsCounterPrice() + ", psSupplyPrice=" + getPsSupplyPrice() + ", discount="
                + getDiscount() + ", ocOrderInfoId=" + getOcOrderInfoId() + ", ocOrderInfoCode=" + getOcOrderInfoCode()
                + ", ocOrderInfoCodeList=" + getOcOrderInfoCodeList() + ", ocOrderInfoCodeUnion="
                + getOcOrderInfoCodeUnion() + ", settlementPrice=" + getSettlementPrice() + ", orderMoney="
                + getOrderMoney() + ", settlementMoney=" + getSettlementMoney() + ", beforeDiscountMoney="
                + getBeforeDiscountMoney() + ", discountMoney=" + getDiscountMoney() + ", redDeductibleMoney="
                + getRedDeductibleMoney() + ", notRedDeductibleMoney=" + getNotRedDeductibleMoney() + ", currency="
                + getCurrency() + ", currencyStr=" + getCurrencyStr() + ", refundType=" + getRefundType()
                + ", checkStatus=" + getCheckStatus() + ", orgSalesmanId=" + getOrgSalesmanId()
                + ", orgSalesmanThirdCode=" + getOrgSalesmanThirdCode() + ", orgSalesmanName=" + getOrgSalesmanName()
                + ", orgSalesmanDeptId=";
        // The text is built in three pieces, and s ends with "orgSalesmanDeptId=" without a value,
        // so s1 has to start with that value; moving a field across the boundary means changing
        // both pieces, or the label and its value will be split up or lost.
        String s1 = getOrgSalesmanDeptId() + ", orgSalesmanDeptIdStr=" + getOrgSalesmanDeptIdStr()
                + ", orgSalesmanDeptThirdCode=" + getOrgSalesmanDeptThirdCode() + ", orgSalesmanDeptName="
                + getOrgSalesmanDeptName() + ", orgSalesmanCauseDeptId=" + getOrgSalesmanCauseDeptId()
                + ", orgSalesmanCauseDeptIdStr=" + getOrgSalesmanCauseDeptIdStr() + ", orgSalesmanCauseDeptThirdCode="
                + getOrgSalesmanCauseDeptThirdCode() + ", orgSalesmanCauseDeptName=" + getOrgSalesmanCauseDeptName()
                + ", mdmBelongCompanyId=" + getMdmBelongCompanyId() + ", mdmBelongCompanyIdStr="
                + getMdmBelongCompanyIdStr() + ", mdmBelongCompanyName=" + getMdmBelongCompanyName() + ", isAfterSale="
                + getIsAfterSale() + ", psCostPrice=" + getPsCostPrice() + ", psCostMoney=" + getPsCostMoney()
                + ", costCurrency=" + getCostCurrency() + ", yetInvoiceMoney=" + getYetInvoiceMoney()
                + ", fcOutputInvoiceId=" + getFcOutputInvoiceId() + ", notInvoiceMoney=" + getNotInvoiceMoney()
                + ", invoiceStatus=" + getInvoiceStatus() + ", invoiceStatusStr=" + getInvoiceStatusStr()
                + ", yetReceiveMoney=" + getYetReceiveMoney() + ", notReceiveMoney=" + getNotReceiveMoney()
                + ", officialReceiptStatus=" + getOfficialReceiptStatus() + ", fcArRegisterId=" + getFcArRegisterId()
                + ", fcOutputInvoiceNo=" + getFcOutputInvoiceNo() + ", fcArExpenseId=" + getFcArExpenseId()
                + ", isAllArExpense=" + getIsAllArExpense() + ", fcArExpenseIdList=" + getFcArExpenseIdList()
                + ", fcArExpenseInternalIdList=" + getFcArExpenseInternalIdList() + ", createUserName="
                + getCreateUserName() + ", createTime=" + getCreateTime() + ", createTimeStart=" + getCreateTimeStart()
                + ", createTimeEnd=" + getCreateTimeEnd() + ", updateUserName=" + getUpdateUserName() + ", updateTime="
                + getUpdateTime() + ", updateTimeStart=" + getUpdateTimeStart() + ", updateTimeEnd="
                + getUpdateTimeEnd() + ", invoiceUnitPrice=" + getInvoiceUnitPrice() + ", invoiceNum=" + getInvoiceNum()
                + ", invoiceItemName=" + getInvoiceItemName() + ", taxRate=" + getTaxRate() + ", taxCode="
                + getTaxCode() + ", invoiceMoney=" + getInvoiceMoney() + ", taxpayerIdentificationNo="
                + getTaxpayerIdentificationNo() + ", taxpayerIdentificationNoList=" + getTaxpayerIdentificationNoList()
                + ", taxpayerIdentificationNoUnion=" + getTaxpayerIdentificationNoUnion() + ", invoiceDateStart="
                + getInvoiceDateStart() + ", invoiceDateEnd=" + getInvoiceDateEnd() + ", invoiceMoneyMin="
                + getInvoiceMoneyMin() + ", invoiceMoneyMax=" + getInvoiceMoneyMax() + ", blueInvoiceCode="
                + getBlueInvoiceCode() + ", blueInvoiceCodeList=" + getBlueInvoiceCodeList() + ", blueInvoiceCodeUnion="
                + getBlueInvoiceCodeUnion() + ", blueInvoiceNo=" + getBlueInvoiceNo() + ", blueInvoiceNoList="
                + getBlueInvoiceNoList() + ", blueInvoiceNoUnion=" + getBlueInvoiceNoUnion() + ", code=" + getCode()
                + ", codeList=" + getCodeList() + ", codeUnion=" + getCodeUnion() + ", invoiceAddress="
                + getInvoiceAddress() + ", invoicePhone=" + getInvoicePhone() + ", bank=" + getBank() + ", bankAccount="
                + getBankAccount() + ", email=" + getEmail() + ", receiverName=" + getReceiverName()
                + ", receiverPhone=" + getReceiverPhone() + ", receiverAddress=" + getReceiverAddress() + ", remark="
                + getRemark() + ", nnMsg=" + getNnMsg() + ", psSkuSpecValue=" + getPsSkuSpecValue() + ", mdmTaxCode="
                + getMdmTaxCode() + ", nowInvoiceMoney=" + getNowInvoiceMoney() + ", payer=" + getPayer()
                + ", payerType=" + getPayerType() + ", psSkuWmsThirdPlatformCode=" + getPsSkuWmsThirdPlatformCode()
                + ", psSkuWmsThirdPlatformCodeList=" + getPsSkuWmsThirdPlatformCodeList()
                + ", psSkuWmsThirdPlatformCodeUnion=" + getPsSkuWmsThirdPlatformCodeUnion() + ", invoiceMoneySum="
                + getInvoiceMoneySum() + ", nowInvoiceMoneySum=" + getNowInvoiceMoneySum() + ", settlementMoneySum="
                + getSettlementMoneySum() + ", settlementQtySum=" + getSettlementQtySum() + ", invoiceNumSum="
                + getInvoiceNumSum() + ", salesBillCode=" + getSalesBillCode() + ", salesBillCodeList="
                + getSalesBillCodeList() + ", salesBillCodeUnion=" + getSalesBillCodeUnion() + ", redInvoiceType="
                + getRedInvoiceType() + ", redInvoiceTypeStr=" + getRedInvoiceTypeStr() + ", redInvoiceTypeList="
                + getRedInvoiceTypeList() + ", mdmExpenseIds=" + getMdmExpenseIds() + ", orgSalesmanNameList="
                + getOrgSalesmanNameList() + ", orgSalesmanNameUnion=" + getOrgSalesmanNameUnion() + ", startBillDate="
                + getStartBillDate() + ", endBillDate=" + getEndBillDate() + ", actualSingle=" + getActualSingle()
                + ", actualSingleId=" + getActualSingleId() + ", actualSingleType=" + getActualSingleType()
                + ", orderSource=" + getOrderSource() + ", isInternalList=" + getIsInternalList() + ", isInternal="
                + getIsInternal() + ", isInternalStr=" + getIsInternalStr();
        // s2 starts with its own ", " separator because s1 ends right after the isInternalStr
        // value, and it closes the parenthesis that s opens.
        String s2 = ", saleCompanyId=" + getSaleCompanyId() + ", saleCompanyName=" + getSaleCompanyName()
                + ", supplyCompanyId=" + getSupplyCompanyId() + ", supplyCompanyName=" + getSupplyCompanyName()
                + ", counterAmount=" + getCounterAmount() + ")";
        // Concatenating the three pieces gives the same string as one long expression; a null
        // field prints as "null" and does not throw.
        return s + s1 + s2;
    }
}

/*
 * Holds one detail line of an invoice record tied to a receivable or payable expense, carrying
 * invoice, settlement, charge type, company, brand, product, stock, cost, payment and write-off
 * fields as plain mutable properties. Callers fill an instance through the setters and read it
 * back through the getters. No method here computes, checks or links any value, so amounts,
 * statuses and quantities are only as consistent as the code that sets them. Equality and hashing
 * depend solely on the identifier inherited from BaseDo, while toString lists every field declared
 * here but not that identifier.
 */
package com.valsalin.fc.model.entity;

import com.valsalin.framework.model.BaseDo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * Every field is a reference type and starts as null, so an instance made with the implicit
 * no-argument constructor carries no values until setters run. The identifier that equals and
 * hashCode use is not declared in this class; it is read through super.getId().
 */
public class FcInputInvoiceExpenseDetail extends BaseDo {
    /**
     * Keeping this value fixed means Java serialization, where it applies, accepts streams written
     * before fields were added or removed; fields absent from such a stream come back as null.
     */
    private static final long serialVersionUID = 1L;
   /**
     * 进销项发票id
     */

    private Long fcInputInvoiceId;
   /**
     * 进销项发票单号
     */

    private String fcInputInvoiceCode;
   /**
     * 进销项发票号码
     */

    private String fcInputInvoiceNo;
   /**
     * 发票数量
     */

    private BigDecimal invoiceQty;
   /**
     * 应收/应付id
     */

    private Long fcApExpenseId;
   /**
     * 应收/应付业务来源(1 独立创建 2应收管理自动生成 3销售出库 3销售退货)
     */

    private Integer fcApExpenseSource;
   /**
     * 金额
     */

    private BigDecimal detailInvoiceMoney;
   /**
     * 税率
     */

    private String taxRate;
   /**
     * 单据编号
     */

    private String billNo;
   /**
     * 单据类型
     */

    private String orderType;
   /**
     * 关联单据
     */

    private String sourceBill;
   /**
     * 关联单据类型
     */

    private String sourceBillType;
   /**
     * 关联单据id
     */

    private Long sourceBillId;
   /**
     * 来源单据编号
     */

    private String sourceBillNo;
   /**
     * 创建日期
     */

    private Date billDate;
   /**
     * 业务日期
     */

    private Date auditDate;
   /**
     * 预估开票日期
     */

    private Date invoiceDate;
   /**
     * 结算通路
     */

    private String settlementType;
   /**
     * 结算通路id
     */

    private Long settlementId;
   /**
     * 结算通路编码
     */

    private String settlementCode;
   /**
     * 结算通路名称
     */

    private String settlementName;
   /**
     * 费用类型id
     */

    private Long mdmChargeId;
   /**
     * 费用类型编码
     */

    private String mdmChargeCode;
   /**
     * 费用类型名称
     */

    private String mdmChargeName;
   /**
     * 所属公司id
     */

    private Long mdmBelongCompanyId;
   /**
     * 所属公司名称
     */

    private String mdmBelongCompanyName;
   /**
     * 品牌id
     */

    private Long psBrandId;
   /**
     * 品牌编码
     */

    private String psBrandCode;
   /**
     * 品牌名称
     */

    private String psBrandName;
   /**
     * 品牌logo
     */

    private String psBrandLogo;
   /**
     * 分类(货品/赠品/辅料)normal gift accessory
     */

    private String psSpuType;
   /**
     * 货品分类
     */

    private String psSpuClassify;
   /**
     * spuid
     */

    private Long psSpuId;
   /**
     * spu编码
     */

    private String psSpuCode;
   /**
     * spu名称
     */

    private String psSpuName;
   /**
     * skuid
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
     * 商品条形码
     */

    private String psBarCode;
   /**
     * 单位编码
     */

    private String psUnit;
   /**
     * 订货数量
     */

    private Integer orderQty;
   /**
     * 结算数量
     */

    private BigDecimal settlementQty;
   /**
     * 吊牌价
     */

    private BigDecimal psCounterPrice;
   /**
     * 折扣
     */

    private BigDecimal discount;
   /**
     * 结算价格
     */

    private BigDecimal settlementPrice;
   /**
     * 结算金额
     */

    private BigDecimal settlementMoney;
   /**
     * 币种
     */

    private String currency;
   /**
     * 对账单状态(0.未生成 1.已生成)
     */

    private String checkStatus;
   /**
     * 出入库结果单id（入库单id）
     */

    private Long sgInResultId;
   /**
     * 出入库结果单编号（入库单编号）
     */

    private String sgInResultNo;
   /**
     * 出入库结果单id（出库单id）
     */

    private Long sgOutResultId;
   /**
     * 出入库结果单编号（出库单编号）
     */

    private String sgOutResultNo;
   /**
     * 成本价
     */

    private BigDecimal psCostPrice;
   /**
     * 成本金额
     */

    private BigDecimal psCostMoney;
   /**
     * 零售价
     */

    private BigDecimal outPrice;
   /**
     * 零售金额
     */

    private BigDecimal outMoney;
   /**
     * 实际进货价
     */

    private BigDecimal inPrice;
   /**
     * 实际进货金额
     */

    private BigDecimal inMoney;
   /**
     * 收付款状态(0未支付 1部分支付 2已支付 3已退款)
     */

    private String payStatus;
   /**
     * 已收付款金额
     */

    private BigDecimal payMoney;
   /**
     * 未收付款金额
     */

    private BigDecimal notPayMoney;
   /**
     * 核销/对账状态(0 未生成 1已生成)
     */

    private String chargeOffCheckStatus;
   /**
     * 核销/对账时间
     */

    private Date chargeOffCheckTime;
   /**
     * 核销/对账人ID
     */

    private Long chargeOffCheckUserId;
   /**
     * 核销/对账人姓名
     */

    private String chargeOffCheckUserName;
   /**
     * 供货价格
     */

    private BigDecimal psSupplyPrice;
   /**
     * 分摊时间
     */

    private Date chargeTime;
   /**
     * 分摊人ID
     */

    private Long chargeUserId;
   /**
     * 分摊人姓名
     */

    private String chargeUserName;
    /**
     * 基础商品表渠道编码
     */

    private String psSkuThirdWmsCode;

    /**
     * Equality is by primary key alone. An instance whose id is not yet assigned is equal only
     * to itself. Any change here must keep
     * hashCode consistent, since both read the same id.
     */
    @Override
    public boolean equals(Object o) {
           // The identity shortcut is what lets an instance without an id equal itself, because
           // the id check below returns false whenever the id is null.
           if (this == o) return true;
           // getClass is compared instead of using instanceof, so an instance of a subclass is
           // never equal to a plain instance even with the same id, which keeps equals symmetric
           // in both directions.
           if (o == null || getClass() != o.getClass()) return false;
           // The cast cannot fail here because the class check above has already matched the exact
           // runtime class.
           FcInputInvoiceExpenseDetail that = (FcInputInvoiceExpenseDetail) o;
           // Long.equals compares by value, so two separately loaded copies of the same row are
           // equal. A null id on either side yields false.
           return super.getId() != null && super.getId().equals(that.getId());
    }

    /**
     * Because the hash comes from the id, an instance placed in a HashSet or used as a HashMap key
     * and later given or changed id will hash differently and no longer be found there.
     */
    @Override
    public int hashCode() {
           // Objects.hashCode returns 0 for a null id, so all instances without an id share one
           // hash bucket; for id 42L, Long.hashCode gives 42.
           return Objects.hashCode(super.getId());
    }

    /**
     * Returns a Long; a caller unboxing it to a primitive long while the invoice link is unset
     * gets a NullPointerException, and the same holds for every Long getter in this class.
     */
    public Long getFcInputInvoiceId() {
        return fcInputInvoiceId;
    }

    public String getFcInputInvoiceCode() {
        return fcInputInvoiceCode;
    }

    public String getFcInputInvoiceNo() {
        return fcInputInvoiceNo;
    }

    /**
     * The quantity is a BigDecimal, unlike orderQty, so fractional values fit; BigDecimal.equals
     * also compares scale, so 2.0 and 2.00 are not equal by equals but are by compareTo.
     */
    public BigDecimal getInvoiceQty() {
        return invoiceQty;
    }

    public Long getFcApExpenseId() {
        return fcApExpenseId;
    }

    /**
     * Returns the stored source code unchanged; nothing in this class limits it to the codes
     * listed on the field.
     */
    public Integer getFcApExpenseSource() {
        return fcApExpenseSource;
    }

    /**
     * This amount is not derived from invoiceQty or any price here; the value is returned exactly
     * as last set.
     */
    public BigDecimal getDetailInvoiceMoney() {
        return detailInvoiceMoney;
    }

    /**
     * The rate is held as a String, not a number, so any arithmetic needs the caller to parse it;
     * this class fixes no format for the text.
     */
    public String getTaxRate() {
        return taxRate;
    }

    public String getBillNo() {
        return billNo;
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

    public Long getSourceBillId() {
        return sourceBillId;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    /**
     * Returns the same Date object held in the field, and Date is mutable, so calling a setter
     * method on the returned object changes this entity's billDate as well.
     */
    public Date getBillDate() {
        return billDate;
    }

    /**
     * Like the other Date getters, this hands back the stored instance itself rather than a new
     * Date.
     */
    public Date getAuditDate() {
        return auditDate;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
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

    public Long getMdmChargeId() {
        return mdmChargeId;
    }

    public String getMdmChargeCode() {
        return mdmChargeCode;
    }

    public String getMdmChargeName() {
        return mdmChargeName;
    }

    public Long getMdmBelongCompanyId() {
        return mdmBelongCompanyId;
    }

    public String getMdmBelongCompanyName() {
        return mdmBelongCompanyName;
    }

    public Long getPsBrandId() {
        return psBrandId;
    }

    public String getPsBrandCode() {
        return psBrandCode;
    }

    public String getPsBrandName() {
        return psBrandName;
    }

    public String getPsBrandLogo() {
        return psBrandLogo;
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

    public String getPsSkuCode() {
        return psSkuCode;
    }

    public String getPsSkuName() {
        return psSkuName;
    }

    public String getPsBarCode() {
        return psBarCode;
    }

    public String getPsUnit() {
        return psUnit;
    }

    /**
     * Order quantity is an Integer while settlementQty and invoiceQty are BigDecimal; unboxing a
     * null orderQty to int throws NullPointerException.
     */
    public Integer getOrderQty() {
        return orderQty;
    }

    public BigDecimal getSettlementQty() {
        return settlementQty;
    }

    public BigDecimal getPsCounterPrice() {
        return psCounterPrice;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    /**
     * Price, discount and quantity are stored independently, so changing any of them leaves
     * settlementMoney as it was.
     */
    public BigDecimal getSettlementPrice() {
        return settlementPrice;
    }

    /**
     * Nothing here computes this from settlementQty and settlementPrice; a caller expecting 3 ×
     * 12.50 = 37.50 must work it out and call setSettlementMoney itself.
     */
    public BigDecimal getSettlementMoney() {
        return settlementMoney;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The status is a String code, so comparisons with the codes on the field need equals; this
     * class accepts any text, including null.
     */
    public String getCheckStatus() {
        return checkStatus;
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

    /**
     * payStatus is not updated from payMoney or notPayMoney; the three are set separately and may
     * disagree.
     */
    public String getPayStatus() {
        return payStatus;
    }

    /**
     * The amount already received or paid is not tied to notPayMoney or settlementMoney by this
     * class.
     */
    public BigDecimal getPayMoney() {
        return payMoney;
    }

    /**
     * This class does not keep payMoney plus notPayMoney equal to any total; each value is
     * whatever was last set.
     */
    public BigDecimal getNotPayMoney() {
        return notPayMoney;
    }

    public String getChargeOffCheckStatus() {
        return chargeOffCheckStatus;
    }

    /**
     * Returns the stored Date instance, so changes made to it through its own methods show up in
     * this entity.
     */
    public Date getChargeOffCheckTime() {
        return chargeOffCheckTime;
    }

    public Long getChargeOffCheckUserId() {
        return chargeOffCheckUserId;
    }

    public String getChargeOffCheckUserName() {
        return chargeOffCheckUserName;
    }

    public BigDecimal getPsSupplyPrice() {
        return psSupplyPrice;
    }

    public Date getChargeTime() {
        return chargeTime;
    }

    public Long getChargeUserId() {
        return chargeUserId;
    }

    public String getChargeUserName() {
        return chargeUserName;
    }

    public String getPsSkuThirdWmsCode() {
        return psSkuThirdWmsCode;
    }

    /**
     * Stores the argument as given, null included; no setter in this class validates, trims or
     * normalises its input, and none of them touches another field.
     */
    public void setFcInputInvoiceId(Long fcInputInvoiceId) {
        this.fcInputInvoiceId = fcInputInvoiceId;
    }

    public void setFcInputInvoiceCode(String fcInputInvoiceCode) {
        this.fcInputInvoiceCode = fcInputInvoiceCode;
    }

    public void setFcInputInvoiceNo(String fcInputInvoiceNo) {
        this.fcInputInvoiceNo = fcInputInvoiceNo;
    }

    public void setInvoiceQty(BigDecimal invoiceQty) {
        this.invoiceQty = invoiceQty;
    }

    public void setFcApExpenseId(Long fcApExpenseId) {
        this.fcApExpenseId = fcApExpenseId;
    }

    public void setFcApExpenseSource(Integer fcApExpenseSource) {
        this.fcApExpenseSource = fcApExpenseSource;
    }

    /**
     * BigDecimal is immutable, so keeping the caller's reference here cannot be changed later from
     * outside.
     */
    public void setDetailInvoiceMoney(BigDecimal detailInvoiceMoney) {
        this.detailInvoiceMoney = detailInvoiceMoney;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSourceBill(String sourceBill) {
        this.sourceBill = sourceBill;
    }

    public void setSourceBillType(String sourceBillType) {
        this.sourceBillType = sourceBillType;
    }

    public void setSourceBillId(Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    /**
     * The caller's Date object is kept as is, so a later change to that same object by the caller
     * also changes this entity's billDate.
     */
    public void setBillDate(Date billDate) {
        this.billDate = billDate;
    }

    public void setAuditDate(Date auditDate) {
        this.auditDate = auditDate;
    }

    public void setInvoiceDate(Date invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    public void setSettlementId(Long settlementId) {
        this.settlementId = settlementId;
    }

    public void setSettlementCode(String settlementCode) {
        this.settlementCode = settlementCode;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public void setMdmChargeId(Long mdmChargeId) {
        this.mdmChargeId = mdmChargeId;
    }

    public void setMdmChargeCode(String mdmChargeCode) {
        this.mdmChargeCode = mdmChargeCode;
    }

    public void setMdmChargeName(String mdmChargeName) {
        this.mdmChargeName = mdmChargeName;
    }

    public void setMdmBelongCompanyId(Long mdmBelongCompanyId) {
        this.mdmBelongCompanyId = mdmBelongCompanyId;
    }

    public void setMdmBelongCompanyName(String mdmBelongCompanyName) {
        this.mdmBelongCompanyName = mdmBelongCompanyName;
    }

    public void setPsBrandId(Long psBrandId) {
        this.psBrandId = psBrandId;
    }

    public void setPsBrandCode(String psBrandCode) {
        this.psBrandCode = psBrandCode;
    }

    public void setPsBrandName(String psBrandName) {
        this.psBrandName = psBrandName;
    }

    public void setPsBrandLogo(String psBrandLogo) {
        this.psBrandLogo = psBrandLogo;
    }

    public void setPsSpuType(String psSpuType) {
        this.psSpuType = psSpuType;
    }

    public void setPsSpuClassify(String psSpuClassify) {
        this.psSpuClassify = psSpuClassify;
    }

    public void setPsSpuId(Long psSpuId) {
        this.psSpuId = psSpuId;
    }

    public void setPsSpuCode(String psSpuCode) {
        this.psSpuCode = psSpuCode;
    }

    public void setPsSpuName(String psSpuName) {
        this.psSpuName = psSpuName;
    }

    public void setPsSkuId(Long psSkuId) {
        this.psSkuId = psSkuId;
    }

    public void setPsSkuCode(String psSkuCode) {
        this.psSkuCode = psSkuCode;
    }

    public void setPsSkuName(String psSkuName) {
        this.psSkuName = psSkuName;
    }

    public void setPsBarCode(String psBarCode) {
        this.psBarCode = psBarCode;
    }

    public void setPsUnit(String psUnit) {
        this.psUnit = psUnit;
    }

    /**
     * Accepts null, which later makes unboxing in callers fail; the setter does not substitute
     * zero.
     */
    public void setOrderQty(Integer orderQty) {
        this.orderQty = orderQty;
    }

    public void setSettlementQty(BigDecimal settlementQty) {
        this.settlementQty = settlementQty;
    }

    public void setPsCounterPrice(BigDecimal psCounterPrice) {
        this.psCounterPrice = psCounterPrice;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setSettlementPrice(BigDecimal settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    /**
     * Setting the amount does not update settlementQty, settlementPrice, payMoney or notPayMoney.
     */
    public void setSettlementMoney(BigDecimal settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Any String is accepted, not only the codes listed on the field.
     */
    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setSgInResultId(Long sgInResultId) {
        this.sgInResultId = sgInResultId;
    }

    public void setSgInResultNo(String sgInResultNo) {
        this.sgInResultNo = sgInResultNo;
    }

    public void setSgOutResultId(Long sgOutResultId) {
        this.sgOutResultId = sgOutResultId;
    }

    public void setSgOutResultNo(String sgOutResultNo) {
        this.sgOutResultNo = sgOutResultNo;
    }

    public void setPsCostPrice(BigDecimal psCostPrice) {
        this.psCostPrice = psCostPrice;
    }

    public void setPsCostMoney(BigDecimal psCostMoney) {
        this.psCostMoney = psCostMoney;
    }

    public void setOutPrice(BigDecimal outPrice) {
        this.outPrice = outPrice;
    }

    public void setOutMoney(BigDecimal outMoney) {
        this.outMoney = outMoney;
    }

    public void setInPrice(BigDecimal inPrice) {
        this.inPrice = inPrice;
    }

    public void setInMoney(BigDecimal inMoney) {
        this.inMoney = inMoney;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Only the received or paid amount changes; payStatus and notPayMoney keep their previous
     * values.
     */
    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * The unpaid amount is stored without being checked against settlementMoney or payMoney.
     */
    public void setNotPayMoney(BigDecimal notPayMoney) {
        this.notPayMoney = notPayMoney;
    }

    public void setChargeOffCheckStatus(String chargeOffCheckStatus) {
        this.chargeOffCheckStatus = chargeOffCheckStatus;
    }

    public void setChargeOffCheckTime(Date chargeOffCheckTime) {
        this.chargeOffCheckTime = chargeOffCheckTime;
    }

    public void setChargeOffCheckUserId(Long chargeOffCheckUserId) {
        this.chargeOffCheckUserId = chargeOffCheckUserId;
    }

    public void setChargeOffCheckUserName(String chargeOffCheckUserName) {
        this.chargeOffCheckUserName = chargeOffCheckUserName;
    }

    public void setPsSupplyPrice(BigDecimal psSupplyPrice) {
        this.psSupplyPrice = psSupplyPrice;
    }

    public void setChargeTime(Date chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setChargeUserId(Long chargeUserId) {
        this.chargeUserId = chargeUserId;
    }

    public void setChargeUserName(String chargeUserName) {
        this.chargeUserName = chargeUserName;
    }

    /**
     * Like every setter here, it simply replaces the field and returns nothing, so calls cannot be
     * chained.
     */
    public void setPsSkuThirdWmsCode(String psSkuThirdWmsCode) {
        this.psSkuThirdWmsCode = psSkuThirdWmsCode;
    }

    /**
     * The output reads every value through its getter, so a subclass that overrides a getter
     * changes what is printed for that field.
     */
    @Override
    public String toString() {
        // String concatenation prints unset fields as "null", Dates through Date.toString in the
        // JVM default time zone, and BigDecimal values through toString, which can use exponent
        // form such as 1E+3; the inherited id is not printed, so two rows differing only by id
        // print alike.
        return "FcInputInvoiceExpenseDetail(" +
                "fcInputInvoiceId=" + getFcInputInvoiceId() +
                ", fcInputInvoiceCode=" + getFcInputInvoiceCode() +
                ", fcInputInvoiceNo=" + getFcInputInvoiceNo() +
                ", invoiceQty=" + getInvoiceQty() +
                ", fcApExpenseId=" + getFcApExpenseId() +
                ", fcApExpenseSource=" + getFcApExpenseSource() +
                ", detailInvoiceMoney=" + getDetailInvoiceMoney() +
                ", taxRate=" + getTaxRate() +
                ", billNo=" + getBillNo() +
                ", orderType=" + getOrderType() +
                ", sourceBill=" + getSourceBill() +
                ", sourceBillType=" + getSourceBillType() +
                ", sourceBillId=" + getSourceBillId() +
                ", sourceBillNo=" + getSourceBillNo() +
                ", billDate=" + getBillDate() +
                ", auditDate=" + getAuditDate() +
                ", invoiceDate=" + getInvoiceDate() +
                ", settlementType=" + getSettlementType() +
                ", settlementId=" + getSettlementId() +
                ", settlementCode=" + getSettlementCode() +
                ", settlementName=" + getSettlementName() +
                ", mdmChargeId=" + getMdmChargeId() +
                ", mdmChargeCode=" + getMdmChargeCode() +
                ", mdmChargeName=" + getMdmChargeName() +
                ", mdmBelongCompanyId=" + getMdmBelongCompanyId() +
                ", mdmBelongCompanyName=" + getMdmBelongCompanyName() +
                ", psBrandId=" + getPsBrandId() +
                ", psBrandCode=" + getPsBrandCode() +
                ", psBrandName=" + getPsBrandName() +
                ", psBrandLogo=" + getPsBrandLogo() +
                ", psSpuType=" + getPsSpuType() +
                ", psSpuClassify=" + getPsSpuClassify() +
                ", psSpuId=" + getPsSpuId() +
                ", psSpuCode=" + getPsSpuCode() +
                ", psSpuName=" + getPsSpuName() +
                ", psSkuId=" + getPsSkuId() +
                ", psSkuCode=" + getPsSkuCode() +
                ", psSkuName=" + getPsSkuName() +
                ", psBarCode=" + getPsBarCode() +
                ", psUnit=" + getPsUnit() +
                ", orderQty=" + getOrderQty() +
                ", settlementQty=" + getSettlementQty() +
                ", psCounterPrice=" + getPsCounterPrice() +
                ", discount=" + getDiscount() +
                ", settlementPrice=" + getSettlementPrice() +
                ", settlementMoney=" + getSettlementMoney() +
                ", currency=" + getCurrency() +
                ", checkStatus=" + getCheckStatus() +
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
                ", payStatus=" + getPayStatus() +
                ", payMoney=" + getPayMoney() +
                ", notPayMoney=" + getNotPayMoney() +
                ", chargeOffCheckStatus=" + getChargeOffCheckStatus() +
                ", chargeOffCheckTime=" + getChargeOffCheckTime() +
                ", chargeOffCheckUserId=" + getChargeOffCheckUserId() +
                ", chargeOffCheckUserName=" + getChargeOffCheckUserName() +
                ", psSupplyPrice=" + getPsSupplyPrice() +
                ", chargeTime=" + getChargeTime() +
                ", chargeUserId=" + getChargeUserId() +
                ", chargeUserName=" + getChargeUserName() +
                ", psSkuThirdWmsCode=" + getPsSkuThirdWmsCode() +
                ")";
    }
}

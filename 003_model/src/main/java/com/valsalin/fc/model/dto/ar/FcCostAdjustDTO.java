/*
 * Carries one cost-adjustment line as a plain serializable value. It holds ids, SKU code,
 * quantity, actual and foreign-currency cost figures, currency, exchange rate, a status text, a
 * bill-type code and a creation timestamp. Setters store what they are given and getters return it
 * unchanged, with no checks or derived values. equals, hashCode and toString all cover the same
 * thirteen fields and stay consistent with one another, so instances with equal field values
 * behave as the same key in hash-based collections.
 */
package com.valsalin.fc.model.dto.ar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 调整单
 */
public class FcCostAdjustDTO implements Serializable{

    /**
     * Fixed stream identifier for Java serialization; changing it makes data written under the old
     * value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 7686079280261119354L;

    /**
     * 调整单ID
     */
    private Long resultId;
    /**
     * sku id
     */
    private Long psSkuId;

    /**
     * sku编码
     */
    private String psSkuCode;

    /**
     * 数量
     */
    private BigDecimal qty;
    /**
     * 实际成本
     */
    private BigDecimal priceCostActual;
    /**
     * 实际金额
     */
    private BigDecimal amtPriceCostActual;

    /**
     * 外币单价
     */
    private BigDecimal forexPriceCost;


    /**
     * 外币金额
     */
    private BigDecimal forexAmtCost;

    /**
     * 币别
     */
    private String currency;

    /**
     * 汇率
     */
    private String exchangeRate;

    /**
     * 业务状态
     */
    private String resultTypeEnum;

    /**
     * 类型
     */
    private Integer sourceBillType;

    /**
     * 创建时间
     */
    private Long createTimeStamp;

    /**
     * Getters return the stored reference as is, null included. equals, hashCode and toString read
     * fields only through these getters, so overriding a getter in a subclass changes what those
     * methods see.
     */
    public Long getResultId() {
        return resultId;
    }

    public Long getPsSkuId() {
        return psSkuId;
    }

    public String getPsSkuCode() {
        return psSkuCode;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public BigDecimal getPriceCostActual() {
        return priceCostActual;
    }

    public BigDecimal getAmtPriceCostActual() {
        return amtPriceCostActual;
    }

    public BigDecimal getForexPriceCost() {
        return forexPriceCost;
    }

    public BigDecimal getForexAmtCost() {
        return forexAmtCost;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getResultTypeEnum() {
        return resultTypeEnum;
    }

    public Integer getSourceBillType() {
        return sourceBillType;
    }

    public Long getCreateTimeStamp() {
        return createTimeStamp;
    }

    /**
     * Setters assign without validation or copying, and accept null for every field; equals and
     * hashCode then treat null as an ordinary value.
     */
    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    public void setPsSkuId(Long psSkuId) {
        this.psSkuId = psSkuId;
    }

    public void setPsSkuCode(String psSkuCode) {
        this.psSkuCode = psSkuCode;
    }

    /**
     * Quantity, unit cost and amount are set independently; nothing here recomputes
     * amtPriceCostActual from qty and priceCostActual, so changing one leaves the others as they
     * were.
     */
    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setPriceCostActual(BigDecimal priceCostActual) {
        this.priceCostActual = priceCostActual;
    }

    public void setAmtPriceCostActual(BigDecimal amtPriceCostActual) {
        this.amtPriceCostActual = amtPriceCostActual;
    }

    public void setForexPriceCost(BigDecimal forexPriceCost) {
        this.forexPriceCost = forexPriceCost;
    }

    public void setForexAmtCost(BigDecimal forexAmtCost) {
        this.forexAmtCost = forexAmtCost;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The exchange rate is held as text rather than a number, so it is compared and hashed by its
     * characters: "1.5" and "1.50" are different values here.
     */
    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setResultTypeEnum(String resultTypeEnum) {
        this.resultTypeEnum = resultTypeEnum;
    }

    public void setSourceBillType(Integer sourceBillType) {
        this.sourceBillType = sourceBillType;
    }

    public void setCreateTimeStamp(Long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    /**
     * Value equality over all thirteen fields, each compared null-safely: two nulls match, a null
     * and a non-null do not. Ids, bill type and timestamp are checked first; the order affects
     * only how soon a mismatch returns false, not the result.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) is false without a separate
        // check.
        if (!(o instanceof FcCostAdjustDTO)) return false;
        final FcCostAdjustDTO other = (FcCostAdjustDTO) o;
        // Asking the other object whether it accepts this one keeps equality symmetric when a
        // subclass overrides canEqual to refuse plain instances of this class.
        if (!other.canEqual(this)) return false;
        final Object this$resultId = this.getResultId();
        final Object other$resultId = other.getResultId();
        if (this$resultId == null ? other$resultId != null : !this$resultId.equals(other$resultId)) return false;
        final Object this$psSkuId = this.getPsSkuId();
        final Object other$psSkuId = other.getPsSkuId();
        if (this$psSkuId == null ? other$psSkuId != null : !this$psSkuId.equals(other$psSkuId)) return false;
        final Object this$sourceBillType = this.getSourceBillType();
        final Object other$sourceBillType = other.getSourceBillType();
        if (this$sourceBillType == null ? other$sourceBillType != null : !this$sourceBillType.equals(other$sourceBillType))
            return false;
        final Object this$createTimeStamp = this.getCreateTimeStamp();
        final Object other$createTimeStamp = other.getCreateTimeStamp();
        if (this$createTimeStamp == null ? other$createTimeStamp != null : !this$createTimeStamp.equals(other$createTimeStamp))
            return false;
        final Object this$psSkuCode = this.getPsSkuCode();
        final Object other$psSkuCode = other.getPsSkuCode();
        if (this$psSkuCode == null ? other$psSkuCode != null : !this$psSkuCode.equals(other$psSkuCode)) return false;
        final Object this$qty = this.getQty();
        final Object other$qty = other.getQty();
        // BigDecimal equality counts scale, so a qty of 1.0 against 1.00 makes the objects
        // unequal; the same holds for the four cost and amount fields below.
        if (this$qty == null ? other$qty != null : !this$qty.equals(other$qty)) return false;
        final Object this$priceCostActual = this.getPriceCostActual();
        final Object other$priceCostActual = other.getPriceCostActual();
        if (this$priceCostActual == null ? other$priceCostActual != null : !this$priceCostActual.equals(other$priceCostActual))
            return false;
        final Object this$amtPriceCostActual = this.getAmtPriceCostActual();
        final Object other$amtPriceCostActual = other.getAmtPriceCostActual();
        if (this$amtPriceCostActual == null ? other$amtPriceCostActual != null : !this$amtPriceCostActual.equals(other$amtPriceCostActual))
            return false;
        final Object this$forexPriceCost = this.getForexPriceCost();
        final Object other$forexPriceCost = other.getForexPriceCost();
        if (this$forexPriceCost == null ? other$forexPriceCost != null : !this$forexPriceCost.equals(other$forexPriceCost))
            return false;
        final Object this$forexAmtCost = this.getForexAmtCost();
        final Object other$forexAmtCost = other.getForexAmtCost();
        if (this$forexAmtCost == null ? other$forexAmtCost != null : !this$forexAmtCost.equals(other$forexAmtCost))
            return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
        final Object this$exchangeRate = this.getExchangeRate();
        final Object other$exchangeRate = other.getExchangeRate();
        if (this$exchangeRate == null ? other$exchangeRate != null : !this$exchangeRate.equals(other$exchangeRate))
            return false;
        final Object this$resultTypeEnum = this.getResultTypeEnum();
        final Object other$resultTypeEnum = other.getResultTypeEnum();
        if (this$resultTypeEnum == null ? other$resultTypeEnum != null : !this$resultTypeEnum.equals(other$resultTypeEnum))
            return false;
        return true;
    }

    /**
     * A subclass that adds fields to equality should override this to accept only its own type;
     * otherwise a subclass instance can equal a base instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof FcCostAdjustDTO;
    }

    /**
     * Combines the same fields in the same order as equals, so equal objects always hash alike; a
     * field added to one method has to be added to the other.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $resultId = this.getResultId();
        // Each step multiplies by 59 and adds the field's hash, or 43 for null; with resultId null
        // the running value goes from 1 to 1*59+43 = 102, and int overflow simply wraps.
        result = result * PRIME + ($resultId == null ? 43 : $resultId.hashCode());
        final Object $psSkuId = this.getPsSkuId();
        result = result * PRIME + ($psSkuId == null ? 43 : $psSkuId.hashCode());
        final Object $sourceBillType = this.getSourceBillType();
        result = result * PRIME + ($sourceBillType == null ? 43 : $sourceBillType.hashCode());
        final Object $createTimeStamp = this.getCreateTimeStamp();
        result = result * PRIME + ($createTimeStamp == null ? 43 : $createTimeStamp.hashCode());
        final Object $psSkuCode = this.getPsSkuCode();
        result = result * PRIME + ($psSkuCode == null ? 43 : $psSkuCode.hashCode());
        final Object $qty = this.getQty();
        result = result * PRIME + ($qty == null ? 43 : $qty.hashCode());
        final Object $priceCostActual = this.getPriceCostActual();
        result = result * PRIME + ($priceCostActual == null ? 43 : $priceCostActual.hashCode());
        final Object $amtPriceCostActual = this.getAmtPriceCostActual();
        result = result * PRIME + ($amtPriceCostActual == null ? 43 : $amtPriceCostActual.hashCode());
        final Object $forexPriceCost = this.getForexPriceCost();
        result = result * PRIME + ($forexPriceCost == null ? 43 : $forexPriceCost.hashCode());
        final Object $forexAmtCost = this.getForexAmtCost();
        result = result * PRIME + ($forexAmtCost == null ? 43 : $forexAmtCost.hashCode());
        final Object $currency = this.getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        final Object $exchangeRate = this.getExchangeRate();
        result = result * PRIME + ($exchangeRate == null ? 43 : $exchangeRate.hashCode());
        final Object $resultTypeEnum = this.getResultTypeEnum();
        result = result * PRIME + ($resultTypeEnum == null ? 43 : $resultTypeEnum.hashCode());
        // Changing any field after the object is placed in a hash-based set or map changes this
        // result and can make the entry unfindable there.
        return result;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with a null field printed as the word null;
        // string concatenation does not throw on null fields.
        return "FcCostAdjustDTO(resultId=" + this.getResultId() + ", psSkuId=" + this.getPsSkuId() + ", psSkuCode=" + this.getPsSkuCode() + ", qty=" + this.getQty() + ", priceCostActual=" + this.getPriceCostActual() + ", amtPriceCostActual=" + this.getAmtPriceCostActual() + ", forexPriceCost=" + this.getForexPriceCost() + ", forexAmtCost=" + this.getForexAmtCost() + ", currency=" + this.getCurrency() + ", exchangeRate=" + this.getExchangeRate() + ", resultTypeEnum=" + this.getResultTypeEnum() + ", sourceBillType=" + this.getSourceBillType() + ", createTimeStamp=" + this.getCreateTimeStamp() + ")";
    }
}

/*
 * Holds one row of the fc_currency_exchange_rate table through MyBatis-Plus: a rate from a source
 * currency id to a target currency id, a validity window, a status code, a remark and two extra
 * currency id fields. Each field is a plain get/set pair with no checks, so nulls, and a start
 * time after the end time, are stored as given. equals, hashCode and toString each read the nine
 * fields declared here through their getters, and none of them consults BaseDo. Two objects with
 * the same nine values but different inherited state therefore compare equal and hash alike. Seven
 * of the nine fields carry a @BizLogField label for the business log set up at class level.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@TableName("fc_currency_exchange_rate")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "汇率", isInsertEnabled = true)
public class FcCurrencyExchangeRate extends BaseDo implements Serializable {
    /**
     * The validity window is labelled valid-from and valid-to, but nothing here requires the start
     * to come before the end. equals compares the two Date values at exact millisecond precision.
     */
    @BizLogField(fieldDesc = "有效期从")
    private Date startTime;

    @BizLogField(fieldDesc = "有效期到")
    private Date endTime;

    /**
     * Each of the two currency ids names its own log value parser, and both leave parserParams
     * empty.
     */
    @BizLogField(fieldDesc = "币别从" , logValueParser = "CurrencyFromIdLogFieldValueParser", parserParams = "")
    private Long currencyFromId;

    @BizLogField(fieldDesc = "币别到" , logValueParser = "CurrencyReachIdLogFieldValueParser", parserParams = "")
    private Long currencyReachId;

    /**
     * equals compares this field with BigDecimal.equals, which is sensitive to scale: a rate of
     * 1.5 and a rate of 1.50 make two otherwise identical objects unequal, and they usually give
     * different hash codes.
     */
    @BizLogField(fieldDesc = "汇率")
    private BigDecimal exchangeRate;

    @BizLogField(fieldDesc = "备注")
    private String remark;

    private Long currencyFromIdRedundance;

    private Long currencyReachIdRedundance;

    /**
     * 状态
     */
    @BizLogField(fieldDesc = "状态",  logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用',2:'启用',3:'停用'}")
    private Integer status;

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Long getCurrencyFromId() {
        return currencyFromId;
    }

    public Long getCurrencyReachId() {
        return currencyReachId;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public String getRemark() {
        return remark;
    }

    public Long getCurrencyFromIdRedundance() {
        return currencyFromIdRedundance;
    }

    public Long getCurrencyReachIdRedundance() {
        return currencyReachIdRedundance;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStartTime(final Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(final Date endTime) {
        this.endTime = endTime;
    }

    public void setCurrencyFromId(final Long currencyFromId) {
        this.currencyFromId = currencyFromId;
    }

    public void setCurrencyReachId(final Long currencyReachId) {
        this.currencyReachId = currencyReachId;
    }

    public void setExchangeRate(final BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setCurrencyFromIdRedundance(final Long currencyFromIdRedundance) {
        this.currencyFromIdRedundance = currencyFromIdRedundance;
    }

    public void setCurrencyReachIdRedundance(final Long currencyReachIdRedundance) {
        this.currencyReachIdRedundance = currencyReachIdRedundance;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    /**
     * Compares the currency ids, the redundance ids and status first, then the dates, the rate and
     * the remark, and returns false at the first mismatch. A null field equals only a null field.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FcCurrencyExchangeRate)) {
            return false;
        }
        final FcCurrencyExchangeRate other = (FcCurrencyExchangeRate) o;
        // Asking the other object's canEqual lets a subclass that overrides canEqual refuse
        // equality. This keeps a.equals(b) and b.equals(a) in agreement across the class
        // hierarchy.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$currencyFromId = this.getCurrencyFromId();
        final Object other$currencyFromId = other.getCurrencyFromId();
        if (this$currencyFromId == null ? other$currencyFromId != null : !this$currencyFromId.equals(other$currencyFromId)) {
            return false;
        }
        final Object this$currencyReachId = this.getCurrencyReachId();
        final Object other$currencyReachId = other.getCurrencyReachId();
        if (this$currencyReachId == null ? other$currencyReachId != null : !this$currencyReachId.equals(other$currencyReachId)) {
            return false;
        }
        final Object this$currencyFromIdRedundance = this.getCurrencyFromIdRedundance();
        final Object other$currencyFromIdRedundance = other.getCurrencyFromIdRedundance();
        if (this$currencyFromIdRedundance == null ? other$currencyFromIdRedundance != null : !this$currencyFromIdRedundance.equals(other$currencyFromIdRedundance)) {
            return false;
        }
        final Object this$currencyReachIdRedundance = this.getCurrencyReachIdRedundance();
        final Object other$currencyReachIdRedundance = other.getCurrencyReachIdRedundance();
        if (this$currencyReachIdRedundance == null ? other$currencyReachIdRedundance != null : !this$currencyReachIdRedundance.equals(other$currencyReachIdRedundance)) {
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) {
            return false;
        }
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) {
            return false;
        }
        final Object this$exchangeRate = this.getExchangeRate();
        final Object other$exchangeRate = other.getExchangeRate();
        if (this$exchangeRate == null ? other$exchangeRate != null : !this$exchangeRate.equals(other$exchangeRate)) {
            return false;
        }
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
            return false;
        }
        return true;
    }

    /**
     * Any subclass that adds fields to equals should override this; otherwise a subclass instance
     * can equal a plain instance.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcCurrencyExchangeRate;
    }

    @Override
    public int hashCode() {
        // Folds the same nine fields in the same order as equals, so equal objects get equal
        // codes. Each step computes result*59 plus the field's hash, or plus 43 when the field is
        // null. With currencyFromId and currencyReachId both null, the first two steps give
        // 1*59+43 = 102 and then 102*59+43 = 6061. Later steps can overflow int and wrap around,
        // which only changes the hash value.
        final int PRIME = 59;
        int result = 1;
        final Object $currencyFromId = this.getCurrencyFromId();
        result = result * PRIME + ($currencyFromId == null ? 43 : $currencyFromId.hashCode());
        final Object $currencyReachId = this.getCurrencyReachId();
        result = result * PRIME + ($currencyReachId == null ? 43 : $currencyReachId.hashCode());
        final Object $currencyFromIdRedundance = this.getCurrencyFromIdRedundance();
        result = result * PRIME + ($currencyFromIdRedundance == null ? 43 : $currencyFromIdRedundance.hashCode());
        final Object $currencyReachIdRedundance = this.getCurrencyReachIdRedundance();
        result = result * PRIME + ($currencyReachIdRedundance == null ? 43 : $currencyReachIdRedundance.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        final Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        final Object $exchangeRate = this.getExchangeRate();
        result = result * PRIME + ($exchangeRate == null ? 43 : $exchangeRate.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        return result;
    }

    /**
     * Lists the nine declared fields in declaration order and nothing from BaseDo. Dates and the
     * rate use their own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "FcCurrencyExchangeRate(startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", currencyFromId=" + this.getCurrencyFromId() + ", currencyReachId=" + this.getCurrencyReachId() + ", exchangeRate=" + this.getExchangeRate() + ", remark=" + this.getRemark() + ", currencyFromIdRedundance=" + this.getCurrencyFromIdRedundance() + ", currencyReachIdRedundance=" + this.getCurrencyReachIdRedundance() + ", status=" + this.getStatus() + ")";
    }
}

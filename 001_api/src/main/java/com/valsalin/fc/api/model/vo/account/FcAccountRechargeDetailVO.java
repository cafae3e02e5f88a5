/*
 * Holds one line of an account recharge as a plain mutable object with thirteen private fields.
 * Long ids link it to a recharge record and to an account management detail record, and the other
 * fields carry the amount, currency, account and brand values. Every field is read and written
 * only through an unchecked getter and setter, so any field may be null. equals and hashCode use
 * the same thirteen fields in the same order, which puts psBrandId right after the other three
 * Long ids rather than where it is declared; toString follows declaration order instead.
 */
package com.valsalin.fc.api.model.vo.account;

import java.math.BigDecimal;

/**
 * @Description 账户充值明细
 */
public class FcAccountRechargeDetailVO {
    /**
     * ID
     */

    private Long id;

    /**
     * 账户充值单ID
     */
    private Long fcAccountRechargeId;

    /**
     * 账户管理明细ID
     */
    private Long fcAccountManageDetailId;

    /**
     * 金额
     */

    private BigDecimal amount;

    /**
     * 备注
     */
    private String remark;

    /**
     * 源业务编号
     */
    private String billNo;

    /**
     * 账户编号
     */
    private String accountNo;

    /**
     * 账户名称
     */
    private String accountName;

    /**
     * 专属账户
     */
    private String subAccount;

    /**
     * 入账平台账户
     */
    private String fcPlatformAccountName;

    /**
     * 币种
     */
    private String currency;

    /**
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 品牌
     */
    private String psBrandName;

    /**
     * Getters return the stored value as is; equals, hashCode and toString read through them, so
     * overriding a getter in a subclass changes all three.
     */
    public Long getId() {
        return this.id;
    }

    public Long getFcAccountRechargeId() {
        return this.fcAccountRechargeId;
    }

    public Long getFcAccountManageDetailId() {
        return this.fcAccountManageDetailId;
    }

    /**
     * The amount comes back as stored, scale included; BigDecimal.compareTo treats 10.0 and 10.00
     * as equal, while equals on this object does not.
     */
    public BigDecimal getAmount() {
        return this.amount;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getBillNo() {
        return this.billNo;
    }

    public String getAccountNo() {
        return this.accountNo;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public String getSubAccount() {
        return this.subAccount;
    }

    public String getFcPlatformAccountName() {
        return this.fcPlatformAccountName;
    }

    public String getCurrency() {
        return this.currency;
    }

    public Long getPsBrandId() {
        return this.psBrandId;
    }

    public String getPsBrandName() {
        return this.psBrandName;
    }

    /**
     * Setters store whatever they are given, null included, with no check on the amount's sign or
     * scale or on the currency; the last call wins.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setFcAccountRechargeId(final Long fcAccountRechargeId) {
        this.fcAccountRechargeId = fcAccountRechargeId;
    }

    public void setFcAccountManageDetailId(final Long fcAccountManageDetailId) {
        this.fcAccountManageDetailId = fcAccountManageDetailId;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    public void setAccountNo(final String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    public void setSubAccount(final String subAccount) {
        this.subAccount = subAccount;
    }

    public void setFcPlatformAccountName(final String fcPlatformAccountName) {
        this.fcPlatformAccountName = fcPlatformAccountName;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setPsBrandId(final Long psBrandId) {
        this.psBrandId = psBrandId;
    }

    public void setPsBrandName(final String psBrandName) {
        this.psBrandName = psBrandName;
    }

    /**
     * Returns true only when all thirteen fields match pairwise, with two nulls counting as a
     * match; sharing the same id is not enough if any other field differs.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Fails for null as well, because instanceof is false for null.
        if (!(o instanceof FcAccountRechargeDetailVO)) {
            return false;
        }
        final FcAccountRechargeDetailVO other = (FcAccountRechargeDetailVO) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass narrows
        // canEqual to its own type: both directions then answer false.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = getId();
        final Object other$id = other.getId();
        // Long.equals compares numeric values, so two separately boxed ids of 1000 match here even
        // though == on them could fail.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$fcAccountRechargeId = getFcAccountRechargeId();
        final Object other$fcAccountRechargeId = other.getFcAccountRechargeId();
        if (this$fcAccountRechargeId == null ? other$fcAccountRechargeId != null : !this$fcAccountRechargeId.equals(other$fcAccountRechargeId)) {
            return false;
        }
        final Object this$fcAccountManageDetailId = getFcAccountManageDetailId();
        final Object other$fcAccountManageDetailId = other.getFcAccountManageDetailId();
        if (this$fcAccountManageDetailId == null ? other$fcAccountManageDetailId != null : !this$fcAccountManageDetailId.equals(other$fcAccountManageDetailId)) {
            return false;
        }
        // psBrandId is checked here, ahead of amount and out of declaration order; this moves only
        // the point where a mismatch exits early, not the answer.
        final Object this$psBrandId = getPsBrandId();
        final Object other$psBrandId = other.getPsBrandId();
        if (this$psBrandId == null ? other$psBrandId != null : !this$psBrandId.equals(other$psBrandId)) {
            return false;
        }
        final Object this$amount = getAmount();
        final Object other$amount = other.getAmount();
        // BigDecimal.equals compares scale too, so 10.0 against 10.00 ends equality here even
        // though the amounts are numerically the same.
        if (this$amount == null ? other$amount != null : !this$amount.equals(other$amount)) {
            return false;
        }
        final Object this$remark = getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
            return false;
        }
        final Object this$billNo = getBillNo();
        final Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) {
            return false;
        }
        final Object this$accountNo = getAccountNo();
        final Object other$accountNo = other.getAccountNo();
        if (this$accountNo == null ? other$accountNo != null : !this$accountNo.equals(other$accountNo)) {
            return false;
        }
        final Object this$accountName = getAccountName();
        final Object other$accountName = other.getAccountName();
        if (this$accountName == null ? other$accountName != null : !this$accountName.equals(other$accountName)) {
            return false;
        }
        final Object this$subAccount = getSubAccount();
        final Object other$subAccount = other.getSubAccount();
        if (this$subAccount == null ? other$subAccount != null : !this$subAccount.equals(other$subAccount)) {
            return false;
        }
        final Object this$fcPlatformAccountName = getFcPlatformAccountName();
        final Object other$fcPlatformAccountName = other.getFcPlatformAccountName();
        if (this$fcPlatformAccountName == null ? other$fcPlatformAccountName != null : !this$fcPlatformAccountName.equals(other$fcPlatformAccountName)) {
            return false;
        }
        final Object this$currency = getCurrency();
        final Object other$currency = other.getCurrency();
        // Currency strings are compared exactly, so a difference in letter case alone makes two
        // objects unequal.
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) {
            return false;
        }
        final Object this$psBrandName = getPsBrandName();
        final Object other$psBrandName = other.getPsBrandName();
        if (this$psBrandName == null ? other$psBrandName != null : !this$psBrandName.equals(other$psBrandName)) {
            return false;
        }
        return true;
    }

    /**
     * Overridable hook for subclasses; equals invokes it on the other object, so a narrower
     * subclass can refuse a base instance.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcAccountRechargeDetailVO;
    }

    /**
     * Combines exactly the fields that equals compares, so equal objects always hash alike; a
     * field added to one method must be added to the other.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = getId();
        // Each step multiplies by 59 and adds the field's hash, or 43 for null: an id of 5 gives
        // 1*59+5 = 64, since Long.hashCode of a small non-negative value is the value itself, and
        // a null fcAccountRechargeId next gives 64*59+43 = 3819.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $fcAccountRechargeId = getFcAccountRechargeId();
        result = result * PRIME + ($fcAccountRechargeId == null ? 43 : $fcAccountRechargeId.hashCode());
        final Object $fcAccountManageDetailId = getFcAccountManageDetailId();
        result = result * PRIME + ($fcAccountManageDetailId == null ? 43 : $fcAccountManageDetailId.hashCode());
        final Object $psBrandId = getPsBrandId();
        // psBrandId enters the hash fourth, matching its place in equals; reordering these lines
        // changes the hash values but never makes equal objects hash apart.
        result = result * PRIME + ($psBrandId == null ? 43 : $psBrandId.hashCode());
        final Object $amount = getAmount();
        result = result * PRIME + ($amount == null ? 43 : $amount.hashCode());
        final Object $remark = getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $billNo = getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        final Object $accountNo = getAccountNo();
        result = result * PRIME + ($accountNo == null ? 43 : $accountNo.hashCode());
        final Object $accountName = getAccountName();
        result = result * PRIME + ($accountName == null ? 43 : $accountName.hashCode());
        final Object $subAccount = getSubAccount();
        result = result * PRIME + ($subAccount == null ? 43 : $subAccount.hashCode());
        final Object $fcPlatformAccountName = getFcPlatformAccountName();
        result = result * PRIME + ($fcPlatformAccountName == null ? 43 : $fcPlatformAccountName.hashCode());
        final Object $currency = getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        final Object $psBrandName = getPsBrandName();
        result = result * PRIME + ($psBrandName == null ? 43 : $psBrandName.hashCode());
        // Int arithmetic wraps silently on overflow across the thirteen steps, which is acceptable
        // for a hash code.
        return result;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order, unlike equals and hashCode; nulls print as null and
        // the amount prints through BigDecimal.toString.
        return "FcAccountRechargeDetailVO(id=" + getId() + ", fcAccountRechargeId=" + getFcAccountRechargeId() + ", fcAccountManageDetailId=" + getFcAccountManageDetailId() + ", amount=" + getAmount() + ", remark=" + getRemark() + ", billNo=" + getBillNo() + ", accountNo=" + getAccountNo() + ", accountName=" + getAccountName() + ", subAccount=" + getSubAccount() + ", fcPlatformAccountName=" + getFcPlatformAccountName() + ", currency=" + getCurrency() + ", psBrandId=" + getPsBrandId() + ", psBrandName=" + getPsBrandName() + ")";
    }
}

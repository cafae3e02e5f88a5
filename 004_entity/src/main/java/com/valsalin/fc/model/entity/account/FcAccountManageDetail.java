/*
 * Holds one detail row of the table fc_account_manage_detail, which MyBatis-Plus maps through
 * @TableName. The row links a parent account-manage id to a platform account, a currency, a status
 * and a source, and carries several BigDecimal amounts and an opening time. Plain getters and
 * setters hold the state, and toString, equals and hashCode all read the fields through those
 * getters. A new field therefore has to be added to all three to keep them consistent. Equality
 * and hashing also include BaseDo's own equals and hashCode.
 */
package com.valsalin.fc.model.entity.account;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 账户管理详情
 * </p>
 */
@TableName("fc_account_manage_detail")
public class FcAccountManageDetail extends BaseDo implements Serializable {

    /**
     * Fixed stream version for Java serialization: a serialized instance can only be read back by
     * a class declaring the same value, so changing it breaks every previously stored or
     * transmitted form.
     */
    private static final long serialVersionUID = -3566343514684144494L;
    /**
     * 主键
     */
    private Long id;

    /**
     * 账户管理
     */
    private Long fcAccountManageId;

    /**
     * 主子账户
     */
    private String subAccount;

    /**
     * 平台账户id
     */
    private Long fcPlatformAccountId;

    /**
     * 平台账户编码
     */
    private String fcPlatformAccountCode;

    /**
     * 平台账户名称
     */
    private String fcPlatformAccountName;

    /**
     * 币种
     */
    private String currency;

    /**
     * 账户状态
     */
    private String accountStatus;

    /**
     * 账户来源id
     */
    private Long accountSourceId;

    /**
     * 账户来源
     */
    private String accountSource;

    /**
     * 账户余额
     */
    private BigDecimal balance;

    /**
     * 可用金额
     */
    private BigDecimal availAmount;

    /**
     * 冻结金额
     */
    private BigDecimal freezeAmount;

    /**
     * 将要过期金额
     */
    private BigDecimal willExpireAmount;

    /**
     * 已过期金额
     */
    private BigDecimal expiredAmount;

    /**
     * 已过期积分
     */
    @TableField(exist = false)
    private BigDecimal expiredIntegral;

    /**
     * 开户时间
     */
    private Date openingTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * Overrides BaseDo's getId, so calls made through a BaseDo reference return the id field
     * declared in this class.
     */
    @Override
    public Long getId() {
        return id;
    }

    public Long getFcAccountManageId() {
        return fcAccountManageId;
    }

    public String getSubAccount() {
        return subAccount;
    }

    public Long getFcPlatformAccountId() {
        return fcPlatformAccountId;
    }

    public String getFcPlatformAccountCode() {
        return fcPlatformAccountCode;
    }

    public String getFcPlatformAccountName() {
        return fcPlatformAccountName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public Long getAccountSourceId() {
        return accountSourceId;
    }

    public String getAccountSource() {
        return accountSource;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getAvailAmount() {
        return availAmount;
    }

    public BigDecimal getFreezeAmount() {
        return freezeAmount;
    }

    public BigDecimal getWillExpireAmount() {
        return willExpireAmount;
    }

    public BigDecimal getExpiredAmount() {
        return expiredAmount;
    }

    public BigDecimal getExpiredIntegral() {
        return expiredIntegral;
    }

    public Date getOpeningTime() {
        return openingTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setFcAccountManageId(final Long fcAccountManageId) {
        this.fcAccountManageId = fcAccountManageId;
    }

    public void setSubAccount(final String subAccount) {
        this.subAccount = subAccount;
    }

    public void setFcPlatformAccountId(final Long fcPlatformAccountId) {
        this.fcPlatformAccountId = fcPlatformAccountId;
    }

    public void setFcPlatformAccountCode(final String fcPlatformAccountCode) {
        this.fcPlatformAccountCode = fcPlatformAccountCode;
    }

    public void setFcPlatformAccountName(final String fcPlatformAccountName) {
        this.fcPlatformAccountName = fcPlatformAccountName;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setAccountStatus(final String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccountSourceId(final Long accountSourceId) {
        this.accountSourceId = accountSourceId;
    }

    public void setAccountSource(final String accountSource) {
        this.accountSource = accountSource;
    }

    /**
     * The BigDecimal is stored exactly as given, scale included, which matters because equals and
     * hashCode below treat 10.0 and 10.00 as different values.
     */
    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setAvailAmount(final BigDecimal availAmount) {
        this.availAmount = availAmount;
    }

    public void setFreezeAmount(final BigDecimal freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public void setWillExpireAmount(final BigDecimal willExpireAmount) {
        this.willExpireAmount = willExpireAmount;
    }

    public void setExpiredAmount(final BigDecimal expiredAmount) {
        this.expiredAmount = expiredAmount;
    }

    /**
     * Setting expiredIntegral changes equals and hashCode even though it is never saved, so two
     * objects loaded from the same row can compare unequal once only one of them has it set.
     */
    public void setExpiredIntegral(final BigDecimal expiredIntegral) {
        this.expiredIntegral = expiredIntegral;
    }

    /**
     * The Date passed in is assigned directly, so later changes the caller makes to that same Date
     * object show up in this entity, its toString and its hash.
     */
    public void setOpeningTime(final Date openingTime) {
        this.openingTime = openingTime;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Prints every field declared here, reading each through its getter; null fields print as
        // null, and nothing from BaseDo appears except what getId returns.
        return "FcAccountManageDetail(id=" + getId() + ", fcAccountManageId=" + getFcAccountManageId() + ", subAccount=" + getSubAccount() + ", fcPlatformAccountId=" + getFcPlatformAccountId() + ", fcPlatformAccountCode=" + getFcPlatformAccountCode() + ", fcPlatformAccountName=" + getFcPlatformAccountName() + ", currency=" + getCurrency() + ", accountStatus=" + getAccountStatus() + ", accountSourceId=" + getAccountSourceId() + ", accountSource=" + getAccountSource() + ", balance=" + getBalance() + ", availAmount=" + getAvailAmount() + ", freezeAmount=" + getFreezeAmount() + ", willExpireAmount=" + getWillExpireAmount() + ", expiredAmount=" + getExpiredAmount() + ", expiredIntegral=" + getExpiredIntegral() + ", openingTime=" + getOpeningTime() + ", remark=" + getRemark() + ")";
    }

    /**
     * Two objects are equal only when BaseDo's equals agrees and all eighteen fields match
     * pairwise, with null matching only null; checking stops at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference returns true before any getter runs.
        if (o == this) return true;
        // instanceof fails for null and for unrelated types, so equals(null) returns false.
        if (!(o instanceof FcAccountManageDetail)) return false;
        final FcAccountManageDetail other = (FcAccountManageDetail) o;
        // Asking other.canEqual(this) rather than the reverse lets a subclass that narrows
        // canEqual refuse equality from either side, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        // BaseDo's equals runs before any local field is compared, so whatever state it checks
        // must match as well.
        if (!super.equals(o)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Long ids compare by value through equals, so two separate Long objects holding 5 are
        // equal, while a null id matches only another null id.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$fcAccountManageId = this.getFcAccountManageId();
        final Object other$fcAccountManageId = other.getFcAccountManageId();
        if (this$fcAccountManageId == null ? other$fcAccountManageId != null : !this$fcAccountManageId.equals(other$fcAccountManageId))
            return false;
        final Object this$fcPlatformAccountId = this.getFcPlatformAccountId();
        final Object other$fcPlatformAccountId = other.getFcPlatformAccountId();
        if (this$fcPlatformAccountId == null ? other$fcPlatformAccountId != null : !this$fcPlatformAccountId.equals(other$fcPlatformAccountId))
            return false;
        final Object this$accountSourceId = this.getAccountSourceId();
        final Object other$accountSourceId = other.getAccountSourceId();
        if (this$accountSourceId == null ? other$accountSourceId != null : !this$accountSourceId.equals(other$accountSourceId))
            return false;
        final Object this$subAccount = this.getSubAccount();
        final Object other$subAccount = other.getSubAccount();
        if (this$subAccount == null ? other$subAccount != null : !this$subAccount.equals(other$subAccount))
            return false;
        final Object this$fcPlatformAccountCode = this.getFcPlatformAccountCode();
        final Object other$fcPlatformAccountCode = other.getFcPlatformAccountCode();
        if (this$fcPlatformAccountCode == null ? other$fcPlatformAccountCode != null : !this$fcPlatformAccountCode.equals(other$fcPlatformAccountCode))
            return false;
        final Object this$fcPlatformAccountName = this.getFcPlatformAccountName();
        final Object other$fcPlatformAccountName = other.getFcPlatformAccountName();
        if (this$fcPlatformAccountName == null ? other$fcPlatformAccountName != null : !this$fcPlatformAccountName.equals(other$fcPlatformAccountName))
            return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency))
            return false;
        final Object this$accountStatus = this.getAccountStatus();
        final Object other$accountStatus = other.getAccountStatus();
        if (this$accountStatus == null ? other$accountStatus != null : !this$accountStatus.equals(other$accountStatus))
            return false;
        final Object this$accountSource = this.getAccountSource();
        final Object other$accountSource = other.getAccountSource();
        if (this$accountSource == null ? other$accountSource != null : !this$accountSource.equals(other$accountSource))
            return false;
        // BigDecimal equals compares scale as well as value, so a balance of 10.0 against 10.00
        // fails here; a purely numeric comparison needs compareTo instead.
        final Object this$balance = this.getBalance();
        final Object other$balance = other.getBalance();
        if (this$balance == null ? other$balance != null : !this$balance.equals(other$balance))
            return false;
        final Object this$availAmount = this.getAvailAmount();
        final Object other$availAmount = other.getAvailAmount();
        if (this$availAmount == null ? other$availAmount != null : !this$availAmount.equals(other$availAmount))
            return false;
        final Object this$freezeAmount = this.getFreezeAmount();
        final Object other$freezeAmount = other.getFreezeAmount();
        if (this$freezeAmount == null ? other$freezeAmount != null : !this$freezeAmount.equals(other$freezeAmount))
            return false;
        final Object this$willExpireAmount = this.getWillExpireAmount();
        final Object other$willExpireAmount = other.getWillExpireAmount();
        if (this$willExpireAmount == null ? other$willExpireAmount != null : !this$willExpireAmount.equals(other$willExpireAmount))
            return false;
        final Object this$expiredAmount = this.getExpiredAmount();
        final Object other$expiredAmount = other.getExpiredAmount();
        if (this$expiredAmount == null ? other$expiredAmount != null : !this$expiredAmount.equals(other$expiredAmount))
            return false;
        // expiredIntegral is compared even though it is not a column, so equality reflects
        // in-memory state beyond what the table stores.
        final Object this$expiredIntegral = this.getExpiredIntegral();
        final Object other$expiredIntegral = other.getExpiredIntegral();
        if (this$expiredIntegral == null ? other$expiredIntegral != null : !this$expiredIntegral.equals(other$expiredIntegral))
            return false;
        // Date equality compares the millisecond instant, so two times within the same second but
        // with different milliseconds are unequal.
        final Object this$openingTime = this.getOpeningTime();
        final Object other$openingTime = other.getOpeningTime();
        if (this$openingTime == null ? other$openingTime != null : !this$openingTime.equals(other$openingTime))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark))
            return false;
        // Reached only when every check above has passed.
        return true;
    }

    /**
     * Hook that equals calls as other.canEqual(this); as written it accepts any instance of this
     * class or of a subclass.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcAccountManageDetail;
    }

    /**
     * Combines BaseDo's hash with each field in the same order that equals reads them, so objects
     * equal under equals also hash alike, provided BaseDo's own pair is consistent.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running total by 59 and adds the field's hash, with 43 used for
        // a null field; int overflow simply wraps around.
        final int PRIME = 59;
        // Seeded from BaseDo's hashCode, so the result also depends on the parent's state.
        int result = super.hashCode();
        final Object $id = this.getId();
        // Worked step: if the running result is 0, a null id makes it 0 * 59 + 43 = 43, while an
        // id of 7 makes it 0 * 59 + 7 = 7, since Long's hash of 7 is 7.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $fcAccountManageId = this.getFcAccountManageId();
        result = result * PRIME + ($fcAccountManageId == null ? 43 : $fcAccountManageId.hashCode());
        final Object $fcPlatformAccountId = this.getFcPlatformAccountId();
        result = result * PRIME + ($fcPlatformAccountId == null ? 43 : $fcPlatformAccountId.hashCode());
        final Object $accountSourceId = this.getAccountSourceId();
        result = result * PRIME + ($accountSourceId == null ? 43 : $accountSourceId.hashCode());
        final Object $subAccount = this.getSubAccount();
        result = result * PRIME + ($subAccount == null ? 43 : $subAccount.hashCode());
        final Object $fcPlatformAccountCode = this.getFcPlatformAccountCode();
        result = result * PRIME + ($fcPlatformAccountCode == null ? 43 : $fcPlatformAccountCode.hashCode());
        final Object $fcPlatformAccountName = this.getFcPlatformAccountName();
        result = result * PRIME + ($fcPlatformAccountName == null ? 43 : $fcPlatformAccountName.hashCode());
        final Object $currency = this.getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        final Object $accountStatus = this.getAccountStatus();
        result = result * PRIME + ($accountStatus == null ? 43 : $accountStatus.hashCode());
        final Object $accountSource = this.getAccountSource();
        result = result * PRIME + ($accountSource == null ? 43 : $accountSource.hashCode());
        final Object $balance = this.getBalance();
        // BigDecimal.hashCode depends on scale, which matches the scale-sensitive check in equals.
        result = result * PRIME + ($balance == null ? 43 : $balance.hashCode());
        final Object $availAmount = this.getAvailAmount();
        result = result * PRIME + ($availAmount == null ? 43 : $availAmount.hashCode());
        final Object $freezeAmount = this.getFreezeAmount();
        result = result * PRIME + ($freezeAmount == null ? 43 : $freezeAmount.hashCode());
        final Object $willExpireAmount = this.getWillExpireAmount();
        result = result * PRIME + ($willExpireAmount == null ? 43 : $willExpireAmount.hashCode());
        final Object $expiredAmount = this.getExpiredAmount();
        result = result * PRIME + ($expiredAmount == null ? 43 : $expiredAmount.hashCode());
        final Object $expiredIntegral = this.getExpiredIntegral();
        result = result * PRIME + ($expiredIntegral == null ? 43 : $expiredIntegral.hashCode());
        final Object $openingTime = this.getOpeningTime();
        // Hashes the current content of a mutable Date; changing that Date in place after this
        // entity is stored in a HashSet or used as a HashMap key leaves the entry under its old
        // hash.
        result = result * PRIME + ($openingTime == null ? 43 : $openingTime.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        // After wrapping the result may be negative, which is an ordinary Java hash value.
        return result;
    }
}

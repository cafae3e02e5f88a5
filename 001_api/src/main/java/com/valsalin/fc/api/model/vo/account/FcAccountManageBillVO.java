/*
 * Carries one account-management bill as a mutable bean: each field gets Lombok accessors, except
 * originAvailAmount, whose declared getter falls back to availAmount when it is null.
 * suppCreditAmountByType clears the six credit-line amounts unless the platform account code is
 * XYRMB, so calling it before comparing or printing changes what equals, hashCode and toString
 * see. Those three methods read every field through its getter rather than the field itself, so
 * the originAvailAmount fallback takes part in equality, hashing and the text form. The field set
 * in equals and hashCode must change together, or equal objects could hash differently.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * fc_account_manage_bill 添加实体类
 */
public class FcAccountManageBillVO {

    /**
     * Lombok generates getId and setId from these annotations. The id is the first field that
     * equals compares and the first one folded into hashCode, but it carries no special weight:
     * two beans with the same id and any other differing field are not equal.
     */
    @Getter
    @Setter
    private Long id;
    /**
     * fc_account_manage id
     */
    @Getter
    @Setter
    private Long fcAccountManageId;

    /**
     * 单据号
     */
    @Getter
    @Setter
    private String billNo;

    /**
     * 账号
     */
    @Getter
    @Setter
    private String accountNo;

    /**
     * 账户名
     */
    @Getter
    @Setter
    private String accountName;

    /**
     * 子账户
     */
    @Getter
    @Setter
    private String subAccount;

    /**
     * fc_platform_account id
     */
    @Getter
    @Setter
    private Long fcPlatformAccountId;

    /**
     * 账户编码
     */
    @Getter
    @Setter
    private String fcPlatformAccountCode;

    /**
     * 账户名称
     */
    @Getter
    @Setter
    private String fcPlatformAccountName;

    /**
     * 支付方式
     */
    @Getter
    @Setter
    private String payWay;

    /**
     * 支付方式字符串
     */
    @Getter
    @Setter
    private String payWayDesc;

    /**
     * 币种
     */
    @Getter
    @Setter
    private String currency;

    /**
     * 账户状态
     */
    @Getter
    @Setter
    private String accountStatus;

    /**
     * 账户余额
     */
    @Getter
    @Setter
    private BigDecimal balance;

    /**
     * 可用金额
     */
    @Getter
    @Setter
    private BigDecimal availAmount;

    /**
     * Optional companion to availAmount. While it is null, every read through getOriginAvailAmount
     * returns availAmount instead, so the raw field and the getter can differ. Lombok still
     * generates the setter here, but not the getter, because a method with that name is already
     * declared.
     */
    @Getter
    @Setter
    private BigDecimal originAvailAmount;

    /**
     * Chooses the value by a null check only. With originAvailAmount 80 and availAmount 100 it
     * returns 80; with originAvailAmount null and availAmount 100 it returns 100; with both null
     * it returns null. A zero originAvailAmount is kept, not replaced.
     */
    public BigDecimal getOriginAvailAmount() {
        // Because equals, hashCode and toString all call this getter, compare bean A
        // (originAvailAmount null, availAmount 100) with bean B (originAvailAmount 100,
        // availAmount 100). Both yield 100 here, so they match on this field and hash the same.
        return originAvailAmount != null ? originAvailAmount : this.availAmount;
    }

    /**
     * 账户类型
     */
    @Getter
    @Setter
    private String accountStyle;

    /**
     * 账户类型
     */
    @Getter
    @Setter
    private String accountStyleDesc;

    /**
     * 冻结金额
     */
    @Getter
    @Setter
    private BigDecimal freezeAmount;

    /**
     * 即将过期金额
     */
    @Getter
    @Setter
    private BigDecimal willExpireAmount;

    /**
     * 已过期金额
     */
    @Getter
    @Setter
    private BigDecimal expiredAmount;

    /**
     * 已使用金额
     */
    @Getter
    @Setter
    private BigDecimal usedAmount = BigDecimal.ZERO;
    /**
     * 已还款金额(小羊账户：已还款金额，仅保存小羊知道)
     */
    @Getter
    @Setter
    private BigDecimal repaidAmount = BigDecimal.ZERO;
    /**
     * 欠款金额(小羊账户：欠款金额：仅保存小羊知道)
     */
    @Getter
    @Setter
    private BigDecimal debtAmount = BigDecimal.ZERO;
    /**
     * 充值金额(赊购信用额度,个性化赊购使用：已充值金额)
     */
    @Getter
    @Setter
    private BigDecimal creditRechargeAmount = BigDecimal.ZERO;

    /**
     * 增减金额(赊购信用额度,个性化赊购使用：增减金额)
     */
    @Getter
    @Setter
    private BigDecimal creditAdjustAmount = BigDecimal.ZERO;
    /**
     * 应付款金额(赊购信用额度,个性化赊购使用：应付账款)
     */
    @Getter
    @Setter
    private BigDecimal creditShouldAmount = BigDecimal.ZERO;

    /**
     * 已付款金额(赊购信用额度,个性化赊购使用：已付账款)
     */
    @Getter
    @Setter
    private BigDecimal creditYetAmount = BigDecimal.ZERO;

    /**
     * 剩余欠款金额(赊购信用额度,个性化赊购使用：剩余欠款)
     */
    @Getter
    @Setter
    private BigDecimal creditDebtAmount = BigDecimal.ZERO;

    /**
     * 逾期欠款金额(赊购信用额度,个性化赊购使用：逾期欠款)
     */
    @Getter
    @Setter
    private BigDecimal creditOverdueAmount = BigDecimal.ZERO;


    /**
     * 开户日期
     */
    @Getter
    @Setter
    private Date openingTime;


    /**
     * 备注
     */
    @Getter
    @Setter
    private String remark;

    /**
     * 预估使用率
     */
    @Getter
    @Setter
    private BigDecimal useRatio;

    /**
     * 预估汇率
     */
    @Getter
    @Setter
    private BigDecimal exchangeRate;

    /**
     * 预估冻结金额
     */
    @Getter
    @Setter
    private BigDecimal billFreezeAmount;

    /**
     * 来源单据
     */
    @Getter
    @Setter
    private String accountSource;


    /**
     * 来源单据ID
     */
    @Getter
    @Setter
    private Long accountSourceId;

    /**
     * create_time
     */
    @Getter
    @Setter
    private Date createTime;

    /**
     * creat_user_id
     */
    @Getter
    @Setter
    private Long createUserId;

    /**
     * create_user_name
     */
    @Getter
    @Setter
    private String createUserName;


    /**
     * Resets the six credit-line amounts to BigDecimal.ZERO for any account whose platform code is
     * not exactly XYRMB, and leaves them untouched for that code. It never touches usedAmount,
     * repaidAmount or debtAmount. Repeated calls give the same result, and the method only clears
     * values; it never fills them in.
     */
    public void suppCreditAmountByType() {
        // The literal is the receiver of equals, so a null fcPlatformAccountCode counts as a
        // non-match and the amounts are cleared instead of throwing. The comparison is
        // case-sensitive, so xyrmb or a code with surrounding spaces is also cleared.
        if (!"XYRMB".equals(fcPlatformAccountCode)) {
            // Each field gets the shared BigDecimal.ZERO constant, which is immutable, so later
            // arithmetic on these amounts produces new values and cannot alter it. Amounts that a
            // setter set to null are also replaced with zero, but only on this clearing branch.
            this.creditRechargeAmount = BigDecimal.ZERO;
            this.creditAdjustAmount = BigDecimal.ZERO;
            this.creditShouldAmount = BigDecimal.ZERO;
            this.creditYetAmount = BigDecimal.ZERO;
            this.creditDebtAmount = BigDecimal.ZERO;
            this.creditOverdueAmount = BigDecimal.ZERO;
        }
    }

    /**
     * Field-by-field equality: an identity short-cut, a type check, the canEqual handshake, then
     * one null-tolerant comparison per field, returning false at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference is equal without reading any field.
        if (o == this) return true;
        // A null argument fails instanceof and returns false here, so no null check is needed
        // further down. Subclass instances pass this test and are filtered by canEqual next.
        if (!(o instanceof FcAccountManageBillVO)) return false;
        final FcAccountManageBillVO other = (FcAccountManageBillVO) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type makes both a.equals(b) and b.equals(a) false, which keeps equality
        // symmetric across the hierarchy.
        if (!other.canEqual(this)) return false;
        // Values are read through getters, not fields, so an overriding getter in a subclass, and
        // the originAvailAmount fallback here, decide what is compared.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // This null-safe pattern repeats for every field: two nulls match, one null fails, and
        // otherwise the value's own equals decides. The five Long ids are checked before the
        // strings and amounts, so a differing id fails fast.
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
        final Object this$createUserId = this.getCreateUserId();
        final Object other$createUserId = other.getCreateUserId();
        if (this$createUserId == null ? other$createUserId != null : !this$createUserId.equals(other$createUserId))
            return false;
        // From here the remaining fields follow declaration order, minus the ids already checked
        // above. accountSourceId and createUserId were checked earlier with the other Longs.
        final Object this$billNo = this.getBillNo();
        final Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
        final Object this$accountNo = this.getAccountNo();
        final Object other$accountNo = other.getAccountNo();
        if (this$accountNo == null ? other$accountNo != null : !this$accountNo.equals(other$accountNo)) return false;
        final Object this$accountName = this.getAccountName();
        final Object other$accountName = other.getAccountName();
        if (this$accountName == null ? other$accountName != null : !this$accountName.equals(other$accountName))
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
        final Object this$payWay = this.getPayWay();
        final Object other$payWay = other.getPayWay();
        if (this$payWay == null ? other$payWay != null : !this$payWay.equals(other$payWay)) return false;
        final Object this$payWayDesc = this.getPayWayDesc();
        final Object other$payWayDesc = other.getPayWayDesc();
        if (this$payWayDesc == null ? other$payWayDesc != null : !this$payWayDesc.equals(other$payWayDesc))
            return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
        final Object this$accountStatus = this.getAccountStatus();
        final Object other$accountStatus = other.getAccountStatus();
        if (this$accountStatus == null ? other$accountStatus != null : !this$accountStatus.equals(other$accountStatus))
            return false;
        // BigDecimal equals counts scale, so a balance of 10.0 and one of 10.00 are unequal here
        // even though compareTo treats them as the same. The same holds for every amount, ratio
        // and rate below.
        final Object this$balance = this.getBalance();
        final Object other$balance = other.getBalance();
        if (this$balance == null ? other$balance != null : !this$balance.equals(other$balance)) return false;
        final Object this$availAmount = this.getAvailAmount();
        final Object other$availAmount = other.getAvailAmount();
        if (this$availAmount == null ? other$availAmount != null : !this$availAmount.equals(other$availAmount))
            return false;
        // Compares getOriginAvailAmount results, so a null originAvailAmount is compared as the
        // bean's availAmount.
        final Object this$originAvailAmount = this.getOriginAvailAmount();
        final Object other$originAvailAmount = other.getOriginAvailAmount();
        if (this$originAvailAmount == null ? other$originAvailAmount != null : !this$originAvailAmount.equals(other$originAvailAmount))
            return false;
        final Object this$accountStyle = this.getAccountStyle();
        final Object other$accountStyle = other.getAccountStyle();
        if (this$accountStyle == null ? other$accountStyle != null : !this$accountStyle.equals(other$accountStyle))
            return false;
        final Object this$accountStyleDesc = this.getAccountStyleDesc();
        final Object other$accountStyleDesc = other.getAccountStyleDesc();
        if (this$accountStyleDesc == null ? other$accountStyleDesc != null : !this$accountStyleDesc.equals(other$accountStyleDesc))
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
        // The usage, repayment, debt and credit amounts start at BigDecimal.ZERO, but a setter can
        // still put null in them, which is why they get the same null-tolerant check.
        final Object this$usedAmount = this.getUsedAmount();
        final Object other$usedAmount = other.getUsedAmount();
        if (this$usedAmount == null ? other$usedAmount != null : !this$usedAmount.equals(other$usedAmount))
            return false;
        final Object this$repaidAmount = this.getRepaidAmount();
        final Object other$repaidAmount = other.getRepaidAmount();
        if (this$repaidAmount == null ? other$repaidAmount != null : !this$repaidAmount.equals(other$repaidAmount))
            return false;
        final Object this$debtAmount = this.getDebtAmount();
        final Object other$debtAmount = other.getDebtAmount();
        if (this$debtAmount == null ? other$debtAmount != null : !this$debtAmount.equals(other$debtAmount))
            return false;
        // suppCreditAmountByType zeroes these six credit amounts for codes other than XYRMB, so
        // two beans can become equal after that call even if their credit values differed before
        // it.
        final Object this$creditRechargeAmount = this.getCreditRechargeAmount();
        final Object other$creditRechargeAmount = other.getCreditRechargeAmount();
        if (this$creditRechargeAmount == null ? other$creditRechargeAmount != null : !this$creditRechargeAmount.equals(other$creditRechargeAmount))
            return false;
        final Object this$creditAdjustAmount = this.getCreditAdjustAmount();
        final Object other$creditAdjustAmount = other.getCreditAdjustAmount();
        if (this$creditAdjustAmount == null ? other$creditAdjustAmount != null : !this$creditAdjustAmount.equals(other$creditAdjustAmount))
            return false;
        final Object this$creditShouldAmount = this.getCreditShouldAmount();
        final Object other$creditShouldAmount = other.getCreditShouldAmount();
        if (this$creditShouldAmount == null ? other$creditShouldAmount != null : !this$creditShouldAmount.equals(other$creditShouldAmount))
            return false;
        final Object this$creditYetAmount = this.getCreditYetAmount();
        final Object other$creditYetAmount = other.getCreditYetAmount();
        if (this$creditYetAmount == null ? other$creditYetAmount != null : !this$creditYetAmount.equals(other$creditYetAmount))
            return false;
        final Object this$creditDebtAmount = this.getCreditDebtAmount();
        final Object other$creditDebtAmount = other.getCreditDebtAmount();
        if (this$creditDebtAmount == null ? other$creditDebtAmount != null : !this$creditDebtAmount.equals(other$creditDebtAmount))
            return false;
        final Object this$creditOverdueAmount = this.getCreditOverdueAmount();
        final Object other$creditOverdueAmount = other.getCreditOverdueAmount();
        if (this$creditOverdueAmount == null ? other$creditOverdueAmount != null : !this$creditOverdueAmount.equals(other$creditOverdueAmount))
            return false;
        // Date equals compares the millisecond instant, so two openingTime values on the same day
        // but at different times are not equal.
        final Object this$openingTime = this.getOpeningTime();
        final Object other$openingTime = other.getOpeningTime();
        if (this$openingTime == null ? other$openingTime != null : !this$openingTime.equals(other$openingTime))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$useRatio = this.getUseRatio();
        final Object other$useRatio = other.getUseRatio();
        if (this$useRatio == null ? other$useRatio != null : !this$useRatio.equals(other$useRatio)) return false;
        final Object this$exchangeRate = this.getExchangeRate();
        final Object other$exchangeRate = other.getExchangeRate();
        if (this$exchangeRate == null ? other$exchangeRate != null : !this$exchangeRate.equals(other$exchangeRate))
            return false;
        final Object this$billFreezeAmount = this.getBillFreezeAmount();
        final Object other$billFreezeAmount = other.getBillFreezeAmount();
        if (this$billFreezeAmount == null ? other$billFreezeAmount != null : !this$billFreezeAmount.equals(other$billFreezeAmount))
            return false;
        final Object this$accountSource = this.getAccountSource();
        final Object other$accountSource = other.getAccountSource();
        if (this$accountSource == null ? other$accountSource != null : !this$accountSource.equals(other$accountSource))
            return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$createUserName = this.getCreateUserName();
        final Object other$createUserName = other.getCreateUserName();
        if (this$createUserName == null ? other$createUserName != null : !this$createUserName.equals(other$createUserName))
            return false;
        // Reached only when all forty fields match.
        return true;
    }

    /**
     * Lets a subclass narrow which objects it will be equal to. This class accepts any instance of
     * itself or of a subclass, and null returns false.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcAccountManageBillVO;
    }

    /**
     * Combines the same forty field values as equals, read through the same getters, so for this
     * class objects that equals calls equal also hash equal. Fields are folded in a fixed order;
     * changing that order changes every hash but not correctness.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running total by 59 and adds the field's hash, or 43 when the
        // field is null. Int overflow wraps silently, which is harmless for a hash.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Worked example: with id null the result becomes 1 * 59 + 43 = 102. If fcAccountManageId
        // is also null, it becomes 102 * 59 + 43 = 6061, and so on through all forty fields.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $fcAccountManageId = this.getFcAccountManageId();
        result = result * PRIME + ($fcAccountManageId == null ? 43 : $fcAccountManageId.hashCode());
        final Object $fcPlatformAccountId = this.getFcPlatformAccountId();
        result = result * PRIME + ($fcPlatformAccountId == null ? 43 : $fcPlatformAccountId.hashCode());
        final Object $accountSourceId = this.getAccountSourceId();
        result = result * PRIME + ($accountSourceId == null ? 43 : $accountSourceId.hashCode());
        final Object $createUserId = this.getCreateUserId();
        result = result * PRIME + ($createUserId == null ? 43 : $createUserId.hashCode());
        final Object $billNo = this.getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        final Object $accountNo = this.getAccountNo();
        result = result * PRIME + ($accountNo == null ? 43 : $accountNo.hashCode());
        final Object $accountName = this.getAccountName();
        result = result * PRIME + ($accountName == null ? 43 : $accountName.hashCode());
        final Object $subAccount = this.getSubAccount();
        result = result * PRIME + ($subAccount == null ? 43 : $subAccount.hashCode());
        final Object $fcPlatformAccountCode = this.getFcPlatformAccountCode();
        result = result * PRIME + ($fcPlatformAccountCode == null ? 43 : $fcPlatformAccountCode.hashCode());
        final Object $fcPlatformAccountName = this.getFcPlatformAccountName();
        result = result * PRIME + ($fcPlatformAccountName == null ? 43 : $fcPlatformAccountName.hashCode());
        final Object $payWay = this.getPayWay();
        result = result * PRIME + ($payWay == null ? 43 : $payWay.hashCode());
        final Object $payWayDesc = this.getPayWayDesc();
        result = result * PRIME + ($payWayDesc == null ? 43 : $payWayDesc.hashCode());
        final Object $currency = this.getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        final Object $accountStatus = this.getAccountStatus();
        result = result * PRIME + ($accountStatus == null ? 43 : $accountStatus.hashCode());
        final Object $balance = this.getBalance();
        result = result * PRIME + ($balance == null ? 43 : $balance.hashCode());
        final Object $availAmount = this.getAvailAmount();
        result = result * PRIME + ($availAmount == null ? 43 : $availAmount.hashCode());
        // Hashes the getter result, so the availAmount fallback applies here as it does in equals.
        // BigDecimal hashCode also depends on scale, matching its scale-sensitive equals.
        final Object $originAvailAmount = this.getOriginAvailAmount();
        result = result * PRIME + ($originAvailAmount == null ? 43 : $originAvailAmount.hashCode());
        final Object $accountStyle = this.getAccountStyle();
        result = result * PRIME + ($accountStyle == null ? 43 : $accountStyle.hashCode());
        final Object $accountStyleDesc = this.getAccountStyleDesc();
        result = result * PRIME + ($accountStyleDesc == null ? 43 : $accountStyleDesc.hashCode());
        final Object $freezeAmount = this.getFreezeAmount();
        result = result * PRIME + ($freezeAmount == null ? 43 : $freezeAmount.hashCode());
        final Object $willExpireAmount = this.getWillExpireAmount();
        result = result * PRIME + ($willExpireAmount == null ? 43 : $willExpireAmount.hashCode());
        final Object $expiredAmount = this.getExpiredAmount();
        result = result * PRIME + ($expiredAmount == null ? 43 : $expiredAmount.hashCode());
        final Object $usedAmount = this.getUsedAmount();
        result = result * PRIME + ($usedAmount == null ? 43 : $usedAmount.hashCode());
        final Object $repaidAmount = this.getRepaidAmount();
        result = result * PRIME + ($repaidAmount == null ? 43 : $repaidAmount.hashCode());
        final Object $debtAmount = this.getDebtAmount();
        result = result * PRIME + ($debtAmount == null ? 43 : $debtAmount.hashCode());
        final Object $creditRechargeAmount = this.getCreditRechargeAmount();
        result = result * PRIME + ($creditRechargeAmount == null ? 43 : $creditRechargeAmount.hashCode());
        final Object $creditAdjustAmount = this.getCreditAdjustAmount();
        result = result * PRIME + ($creditAdjustAmount == null ? 43 : $creditAdjustAmount.hashCode());
        final Object $creditShouldAmount = this.getCreditShouldAmount();
        result = result * PRIME + ($creditShouldAmount == null ? 43 : $creditShouldAmount.hashCode());
        final Object $creditYetAmount = this.getCreditYetAmount();
        result = result * PRIME + ($creditYetAmount == null ? 43 : $creditYetAmount.hashCode());
        final Object $creditDebtAmount = this.getCreditDebtAmount();
        result = result * PRIME + ($creditDebtAmount == null ? 43 : $creditDebtAmount.hashCode());
        final Object $creditOverdueAmount = this.getCreditOverdueAmount();
        result = result * PRIME + ($creditOverdueAmount == null ? 43 : $creditOverdueAmount.hashCode());
        final Object $openingTime = this.getOpeningTime();
        result = result * PRIME + ($openingTime == null ? 43 : $openingTime.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $useRatio = this.getUseRatio();
        result = result * PRIME + ($useRatio == null ? 43 : $useRatio.hashCode());
        final Object $exchangeRate = this.getExchangeRate();
        result = result * PRIME + ($exchangeRate == null ? 43 : $exchangeRate.hashCode());
        final Object $billFreezeAmount = this.getBillFreezeAmount();
        result = result * PRIME + ($billFreezeAmount == null ? 43 : $billFreezeAmount.hashCode());
        final Object $accountSource = this.getAccountSource();
        result = result * PRIME + ($accountSource == null ? 43 : $accountSource.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $createUserName = this.getCreateUserName();
        result = result * PRIME + ($createUserName == null ? 43 : $createUserName.hashCode());
        // Because every field takes part, any setter call or suppCreditAmountByType call that
        // changes a value changes the hash. A bean changed while it sits in a HashSet or serves as
        // a HashMap key may then no longer be found there.
        return result;
    }

    /**
     * Lists all forty fields in declaration order as name=value pairs inside the class name and
     * parentheses, each read through its getter.
     */
    @Override
    public String toString() {
        // Nulls print as the text null through string concatenation. originAvailAmount shows the
        // fallback value, not the raw field, and BigDecimal and Date use their own toString forms.
        return "FcAccountManageBillVO(id=" + this.getId() + ", fcAccountManageId=" + this.getFcAccountManageId() + ", billNo=" + this.getBillNo() + ", accountNo=" + this.getAccountNo() + ", accountName=" + this.getAccountName() + ", subAccount=" + this.getSubAccount() + ", fcPlatformAccountId=" + this.getFcPlatformAccountId() + ", fcPlatformAccountCode=" + this.getFcPlatformAccountCode() + ", fcPlatformAccountName=" + this.getFcPlatformAccountName() + ", payWay=" + this.getPayWay() + ", payWayDesc=" + this.getPayWayDesc() + ", currency=" + this.getCurrency() + ", accountStatus=" + this.getAccountStatus() + ", balance=" + this.getBalance() + ", availAmount=" + this.getAvailAmount() + ", originAvailAmount=" + this.getOriginAvailAmount() + ", accountStyle=" + this.getAccountStyle() + ", accountStyleDesc=" + this.getAccountStyleDesc() + ", freezeAmount=" + this.getFreezeAmount() + ", willExpireAmount=" + this.getWillExpireAmount() + ", expiredAmount=" + this.getExpiredAmount() + ", usedAmount=" + this.getUsedAmount() + ", repaidAmount=" + this.getRepaidAmount() + ", debtAmount=" + this.getDebtAmount() + ", creditRechargeAmount=" + this.getCreditRechargeAmount() + ", creditAdjustAmount=" + this.getCreditAdjustAmount() + ", creditShouldAmount=" + this.getCreditShouldAmount() + ", creditYetAmount=" + this.getCreditYetAmount() + ", creditDebtAmount=" + this.getCreditDebtAmount() + ", creditOverdueAmount=" + this.getCreditOverdueAmount() + ", openingTime=" + this.getOpeningTime() + ", remark=" + this.getRemark() + ", useRatio=" + this.getUseRatio() + ", exchangeRate=" + this.getExchangeRate() + ", billFreezeAmount=" + this.getBillFreezeAmount() + ", accountSource=" + this.getAccountSource() + ", accountSourceId=" + this.getAccountSourceId() + ", createTime=" + this.getCreateTime() + ", createUserId=" + this.getCreateUserId() + ", createUserName=" + this.getCreateUserName() + ")";
    }
}

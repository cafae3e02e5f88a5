/*
 * Holds one account entry record as a plain mutable object with twelve private fields. Each field
 * is read and written only through its own getter and setter, with no checks, so any field may be
 * null. equals, hashCode and toString all read the same twelve fields through the getters, so
 * equal objects hash alike and instances can serve as keys in hash-based sets and maps. When
 * fastjson writes the object, entryTime is rendered with the yyyy-MM-dd HH:mm:ss pattern from its
 * annotation, and no other field carries a format.
 */
package com.valsalin.fc.api.model.vo.account;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @Description 账户星豆明细入账
 */
public class FcAccountIntegralVO {

	/**账户编号*/
	private String accountNo;

	/**专属账户*/
	private String subAccount;

	/**入账金额*/
	private BigDecimal paymentsAmount;

	/**出账金额*/
	private BigDecimal freezeAmount;

	/**入账时间*/
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date entryTime;

	/**源单据编号*/
	private String sourceBillNo;

	/**来源单据*/
	private String sourceBill;

	/**业务节点*/
	private String serviceNode;

	/**星豆入账来源*/
	private String integralSource;

	/**星豆凭证类型*/
	private String paymentsType;

	/**星豆凭证类型描述*/
	private String paymentsTypeDesc;

	/**星豆入账流水号*/
	private String entryTradeNo;

	/**
	 * Each getter returns the stored reference unchanged, or null when the field was never set;
	 * equals, hashCode and toString go through the getters, so a subclass that overrides one
	 * changes all three.
	 */
	public String getAccountNo() {
		return this.accountNo;
	}

	public String getSubAccount() {
		return this.subAccount;
	}

	public BigDecimal getPaymentsAmount() {
		return this.paymentsAmount;
	}

	public BigDecimal getFreezeAmount() {
		return this.freezeAmount;
	}

	/**
	 * Returns the stored Date itself rather than a copy, so changing it through this reference
	 * changes what equals and hashCode compute.
	 */
	public Date getEntryTime() {
		return this.entryTime;
	}

	public String getSourceBillNo() {
		return this.sourceBillNo;
	}

	public String getSourceBill() {
		return this.sourceBill;
	}

	public String getServiceNode() {
		return this.serviceNode;
	}

	public String getIntegralSource() {
		return this.integralSource;
	}

	public String getPaymentsType() {
		return this.paymentsType;
	}

	public String getPaymentsTypeDesc() {
		return this.paymentsTypeDesc;
	}

	public String getEntryTradeNo() {
		return this.entryTradeNo;
	}

	/**
	 * Setters accept any value, null included, and the last call wins; nothing ties one field to
	 * another.
	 */
	public void setAccountNo(final String accountNo) {
		this.accountNo = accountNo;
	}

	public void setSubAccount(final String subAccount) {
		this.subAccount = subAccount;
	}

	public void setPaymentsAmount(final BigDecimal paymentsAmount) {
		this.paymentsAmount = paymentsAmount;
	}

	public void setFreezeAmount(final BigDecimal freezeAmount) {
		this.freezeAmount = freezeAmount;
	}

	/**
	 * Keeps the caller's Date reference; if that Date is changed while this object sits in a
	 * HashSet or serves as a HashMap key, its hash moves and lookups can miss it.
	 */
	public void setEntryTime(final Date entryTime) {
		this.entryTime = entryTime;
	}

	public void setSourceBillNo(final String sourceBillNo) {
		this.sourceBillNo = sourceBillNo;
	}

	public void setSourceBill(final String sourceBill) {
		this.sourceBill = sourceBill;
	}

	public void setServiceNode(final String serviceNode) {
		this.serviceNode = serviceNode;
	}

	public void setIntegralSource(final String integralSource) {
		this.integralSource = integralSource;
	}

	public void setPaymentsType(final String paymentsType) {
		this.paymentsType = paymentsType;
	}

	public void setPaymentsTypeDesc(final String paymentsTypeDesc) {
		this.paymentsTypeDesc = paymentsTypeDesc;
	}

	public void setEntryTradeNo(final String entryTradeNo) {
		this.entryTradeNo = entryTradeNo;
	}

	/**
	 * Returns true only when all twelve fields match pairwise, with two nulls counting as a match
	 * and null against non-null as a mismatch.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		// Also covers null, since instanceof is false for null.
		if (!(o instanceof FcAccountIntegralVO)) {
			return false;
		}
		final FcAccountIntegralVO other = (FcAccountIntegralVO) o;
		// Asking the other side's canEqual keeps equality symmetric: a subclass whose canEqual
		// accepts only its own type makes this check fail here as well, so neither direction
		// reports equal.
		if (!other.canEqual(this)) {
			return false;
		}
		final Object this$accountNo = getAccountNo();
		final Object other$accountNo = other.getAccountNo();
		// The first field that differs returns false at once, so the order of checks changes only
		// how much work is done, not the answer.
		if (this$accountNo == null ? other$accountNo != null : !this$accountNo.equals(other$accountNo)) {
			return false;
		}
		final Object this$subAccount = getSubAccount();
		final Object other$subAccount = other.getSubAccount();
		if (this$subAccount == null ? other$subAccount != null : !this$subAccount.equals(other$subAccount)) {
			return false;
		}
		final Object this$paymentsAmount = getPaymentsAmount();
		final Object other$paymentsAmount = other.getPaymentsAmount();
		// BigDecimal.equals also compares scale, so an amount of 5.0 against 5.00 makes the
		// records unequal although the values match.
		if (this$paymentsAmount == null ? other$paymentsAmount != null : !this$paymentsAmount.equals(other$paymentsAmount)) {
			return false;
		}
		final Object this$freezeAmount = getFreezeAmount();
		final Object other$freezeAmount = other.getFreezeAmount();
		if (this$freezeAmount == null ? other$freezeAmount != null : !this$freezeAmount.equals(other$freezeAmount)) {
			return false;
		}
		final Object this$entryTime = getEntryTime();
		final Object other$entryTime = other.getEntryTime();
		// Date.equals compares the millisecond time value, so two entry times within the same
		// second but different milliseconds differ even though their JSON text would look the
		// same.
		if (this$entryTime == null ? other$entryTime != null : !this$entryTime.equals(other$entryTime)) {
			return false;
		}
		final Object this$sourceBillNo = getSourceBillNo();
		final Object other$sourceBillNo = other.getSourceBillNo();
		if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo)) {
			return false;
		}
		final Object this$sourceBill = getSourceBill();
		final Object other$sourceBill = other.getSourceBill();
		if (this$sourceBill == null ? other$sourceBill != null : !this$sourceBill.equals(other$sourceBill)) {
			return false;
		}
		final Object this$serviceNode = getServiceNode();
		final Object other$serviceNode = other.getServiceNode();
		if (this$serviceNode == null ? other$serviceNode != null : !this$serviceNode.equals(other$serviceNode)) {
			return false;
		}
		final Object this$integralSource = getIntegralSource();
		final Object other$integralSource = other.getIntegralSource();
		if (this$integralSource == null ? other$integralSource != null : !this$integralSource.equals(other$integralSource)) {
			return false;
		}
		final Object this$paymentsType = getPaymentsType();
		final Object other$paymentsType = other.getPaymentsType();
		if (this$paymentsType == null ? other$paymentsType != null : !this$paymentsType.equals(other$paymentsType)) {
			return false;
		}
		final Object this$paymentsTypeDesc = getPaymentsTypeDesc();
		final Object other$paymentsTypeDesc = other.getPaymentsTypeDesc();
		if (this$paymentsTypeDesc == null ? other$paymentsTypeDesc != null : !this$paymentsTypeDesc.equals(other$paymentsTypeDesc)) {
			return false;
		}
		final Object this$entryTradeNo = getEntryTradeNo();
		final Object other$entryTradeNo = other.getEntryTradeNo();
		if (this$entryTradeNo == null ? other$entryTradeNo != null : !this$entryTradeNo.equals(other$entryTradeNo)) {
			return false;
		}
		return true;
	}

	/**
	 * Lets a subclass narrow which objects it can equal; equals calls it on the other object, so
	 * the subclass's answer counts in both directions.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof FcAccountIntegralVO;
	}

	@Override
	public int hashCode() {
		// Built from the same twelve fields as equals, so a field added to one method must be
		// added to the other or equal objects could hash apart.
		final int PRIME = 59;
		int result = 1;
		final Object $accountNo = getAccountNo();
		// Each step multiplies by 59 and adds the field's hash, or 43 when the field is null: a
		// null accountNo gives 1*59+43 = 102, and a null subAccount next gives 102*59+43 = 6061;
		// later steps wrap on int overflow, which is harmless for a hash.
		result = result * PRIME + ($accountNo == null ? 43 : $accountNo.hashCode());
		final Object $subAccount = getSubAccount();
		result = result * PRIME + ($subAccount == null ? 43 : $subAccount.hashCode());
		final Object $paymentsAmount = getPaymentsAmount();
		result = result * PRIME + ($paymentsAmount == null ? 43 : $paymentsAmount.hashCode());
		final Object $freezeAmount = getFreezeAmount();
		result = result * PRIME + ($freezeAmount == null ? 43 : $freezeAmount.hashCode());
		final Object $entryTime = getEntryTime();
		result = result * PRIME + ($entryTime == null ? 43 : $entryTime.hashCode());
		final Object $sourceBillNo = getSourceBillNo();
		result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
		final Object $sourceBill = getSourceBill();
		result = result * PRIME + ($sourceBill == null ? 43 : $sourceBill.hashCode());
		final Object $serviceNode = getServiceNode();
		result = result * PRIME + ($serviceNode == null ? 43 : $serviceNode.hashCode());
		final Object $integralSource = getIntegralSource();
		result = result * PRIME + ($integralSource == null ? 43 : $integralSource.hashCode());
		final Object $paymentsType = getPaymentsType();
		result = result * PRIME + ($paymentsType == null ? 43 : $paymentsType.hashCode());
		final Object $paymentsTypeDesc = getPaymentsTypeDesc();
		result = result * PRIME + ($paymentsTypeDesc == null ? 43 : $paymentsTypeDesc.hashCode());
		final Object $entryTradeNo = getEntryTradeNo();
		result = result * PRIME + ($entryTradeNo == null ? 43 : $entryTradeNo.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Concatenates the getter values in declaration order; nulls print as null, entryTime uses
		// Date's own text rather than the JSON pattern, and amounts use BigDecimal.toString.
		return "FcAccountIntegralVO(accountNo=" + getAccountNo() + ", subAccount=" + getSubAccount() + ", paymentsAmount=" + getPaymentsAmount() + ", freezeAmount=" + getFreezeAmount() + ", entryTime=" + getEntryTime() + ", sourceBillNo=" + getSourceBillNo() + ", sourceBill=" + getSourceBill() + ", serviceNode=" + getServiceNode() + ", integralSource=" + getIntegralSource() + ", paymentsType=" + getPaymentsType() + ", paymentsTypeDesc=" + getPaymentsTypeDesc() + ", entryTradeNo=" + getEntryTradeNo() + ")";
	}
}

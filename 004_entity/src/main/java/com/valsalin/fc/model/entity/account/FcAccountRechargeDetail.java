/*
 * Carries one recharge detail line with its amount, remark and brand, linked to a parent record
 * through fcAccountRechargeId. The class-level and field-level BizLog annotations decide what goes
 * to the business log: the parent id is flagged as the master-table key for "fc_account_recharge",
 * the two internal ids are excluded, and amount, remark and brand name are logged under the
 * descriptions given. equals, hashCode and toString all read the fields through the getters, so
 * value semantics cover exactly these six fields.
 */
package com.valsalin.fc.model.entity.account;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Entries for this entity are written to the "fc_log" table, grouped under the parent recharge
 * through the master-id field below.
 */
@BizLogTable(logTableName = "fc_log")
public class FcAccountRechargeDetail extends BaseDo implements Serializable {

    /**
     * Marked as the master-table id, so log entries for this detail are tied to the parent row in
     * fc_account_recharge rather than logged as a changed value.
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "fc_account_recharge")
    private Long fcAccountRechargeId;

    /**
     * Excluded from the business log; only the field value is held here.
     */
    @BizLogField(isExclude = true)
    private Long fcAccountManageDetailId;

    /**
     * 充值金额
     */
    @BizLogField(fieldDesc = "充值金额")
    private BigDecimal amount;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /**
     * Excluded from logging while psBrandName is logged, so log readers see the brand name rather
     * than its id.
     */
    @BizLogField(isExclude = true)
    private Long psBrandId;

    /**
     * 品牌
     */
    @BizLogField(fieldDesc = "品牌")
    private String psBrandName;

	public Long getFcAccountRechargeId() {
		return this.fcAccountRechargeId;
	}
	public Long getFcAccountManageDetailId() {
		return this.fcAccountManageDetailId;
	}
	public BigDecimal getAmount() {
		return this.amount;
	}
	public String getRemark() {
		return this.remark;
	}
	public Long getPsBrandId() {
		return this.psBrandId;
	}
	public String getPsBrandName() {
		return this.psBrandName;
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
	public void setPsBrandId(final Long psBrandId) {
		this.psBrandId = psBrandId;
	}
	public void setPsBrandName(final String psBrandName) {
		this.psBrandName = psBrandName;
	}
	/**
	 * Two details are equal only when all six fields match, with null equal only to null; fields
	 * inherited from BaseDo take no part. amount uses BigDecimal.equals, which is scale-sensitive,
	 * so 5.0 and 5.00 make two details unequal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof FcAccountRechargeDetail)) return false;
		final FcAccountRechargeDetail other = (FcAccountRechargeDetail) o;
		// The reverse canEqual check lets a subclass that overrides canEqual refuse equality with
		// this class, which keeps equals symmetric.
		if (!other.canEqual(this)) return false;
		final Object this$fcAccountRechargeId = this.getFcAccountRechargeId();
		final Object other$fcAccountRechargeId = other.getFcAccountRechargeId();
		if (this$fcAccountRechargeId == null ? other$fcAccountRechargeId != null : !this$fcAccountRechargeId.equals(other$fcAccountRechargeId)) return false;
		final Object this$fcAccountManageDetailId = this.getFcAccountManageDetailId();
		final Object other$fcAccountManageDetailId = other.getFcAccountManageDetailId();
		if (this$fcAccountManageDetailId == null ? other$fcAccountManageDetailId != null : !this$fcAccountManageDetailId.equals(other$fcAccountManageDetailId)) return false;
		final Object this$psBrandId = this.getPsBrandId();
		final Object other$psBrandId = other.getPsBrandId();
		if (this$psBrandId == null ? other$psBrandId != null : !this$psBrandId.equals(other$psBrandId)) return false;
		final Object this$amount = this.getAmount();
		final Object other$amount = other.getAmount();
		if (this$amount == null ? other$amount != null : !this$amount.equals(other$amount)) return false;
		final Object this$remark = this.getRemark();
		final Object other$remark = other.getRemark();
		if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
		final Object this$psBrandName = this.getPsBrandName();
		final Object other$psBrandName = other.getPsBrandName();
		if (this$psBrandName == null ? other$psBrandName != null : !this$psBrandName.equals(other$psBrandName)) return false;
		return true;
	}
	protected boolean canEqual(final Object other) {
		return other instanceof FcAccountRechargeDetail;
	}
	/**
	 * The hash combines the same six fields that equals compares, in a fixed order, so equal
	 * details always hash alike. Each step multiplies by 59 and adds the field's hash, or 43 for
	 * null: with fcAccountRechargeId null the first step gives 1 * 59 + 43 = 102. Overflow simply
	 * wraps, as int arithmetic does.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $fcAccountRechargeId = this.getFcAccountRechargeId();
		result = result * PRIME + ($fcAccountRechargeId == null ? 43 : $fcAccountRechargeId.hashCode());
		final Object $fcAccountManageDetailId = this.getFcAccountManageDetailId();
		result = result * PRIME + ($fcAccountManageDetailId == null ? 43 : $fcAccountManageDetailId.hashCode());
		final Object $psBrandId = this.getPsBrandId();
		result = result * PRIME + ($psBrandId == null ? 43 : $psBrandId.hashCode());
		final Object $amount = this.getAmount();
		result = result * PRIME + ($amount == null ? 43 : $amount.hashCode());
		final Object $remark = this.getRemark();
		result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
		final Object $psBrandName = this.getPsBrandName();
		result = result * PRIME + ($psBrandName == null ? 43 : $psBrandName.hashCode());
		return result;
	}
	/**
	 * Nulls print as "null" and amount prints with its own scale, so this output is meant for
	 * logs, not for parsing.
	 */
	@Override
	public String toString() {
		return "FcAccountRechargeDetail(fcAccountRechargeId=" + this.getFcAccountRechargeId() +
				", fcAccountManageDetailId=" + this.getFcAccountManageDetailId() +
				", amount=" + this.getAmount() +
				", remark=" + this.getRemark() +
				", psBrandId=" + this.getPsBrandId() +
				", psBrandName=" + this.getPsBrandName() +
				")";
	}
}

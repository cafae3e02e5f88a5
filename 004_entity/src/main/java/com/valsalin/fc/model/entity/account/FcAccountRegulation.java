/*
 * Maps one row of the fc_account_regulation table through MyBatis-Plus's @TableName, holding a
 * bill number and a set of string-coded settings such as scene, service node, source bill, entry
 * count type, payments type and status. Every field is a plain value with a getter and a setter,
 * and no checks are made on what is stored. Equality and hashing first defer to BaseDo and then
 * compare all ten fields declared here, so the base class's own state also takes part.
 */
package com.valsalin.fc.model.entity.account;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;

import java.io.Serializable;

@TableName("fc_account_regulation")
public class FcAccountRegulation extends BaseDo implements Serializable {

	/**
	 * Keeps the serialized form stable when fields are added or reordered; changing it makes older
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4692049322018005752L;

	/**
	 * Shadows the id reached through BaseDo's getId, which is overridden below, so reads through a
	 * BaseDo reference return this field.
	 */
	private Long id;

	private String billNo;

	private String scene;

	/**
	 * Several account type ids packed into one String; nothing in this class splits or checks it,
	 * so callers must agree on its format.
	 */
	private String fcAccountTypeIds;

	private String serviceNode;

	private String sourceBill;

	private String entryCountType;

	private String paymentsType;

	private String status;

	private String remark;

	/**
	 * Overrides BaseDo's accessor so framework code working on BaseDo sees this entity's id.
	 */
	@Override
	public Long getId() {
		return id;
	}

	public String getBillNo() {
		return billNo;
	}

	public String getScene() {
		return scene;
	}

	public String getFcAccountTypeIds() {
		return fcAccountTypeIds;
	}

	public String getServiceNode() {
		return serviceNode;
	}

	public String getSourceBill() {
		return sourceBill;
	}

	public String getEntryCountType() {
		return entryCountType;
	}

	public String getPaymentsType() {
		return paymentsType;
	}

	public String getStatus() {
		return status;
	}

	public String getRemark() {
		return remark;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setBillNo(final String billNo) {
		this.billNo = billNo;
	}

	public void setScene(final String scene) {
		this.scene = scene;
	}

	public void setFcAccountTypeIds(final String fcAccountTypeIds) {
		this.fcAccountTypeIds = fcAccountTypeIds;
	}

	public void setServiceNode(final String serviceNode) {
		this.serviceNode = serviceNode;
	}

	public void setSourceBill(final String sourceBill) {
		this.sourceBill = sourceBill;
	}

	public void setEntryCountType(final String entryCountType) {
		this.entryCountType = entryCountType;
	}

	public void setPaymentsType(final String paymentsType) {
		this.paymentsType = paymentsType;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	@Override
	public String toString() {
		return "FcAccountRegulation(id=" + this.getId() + ", billNo=" + this.getBillNo() + ", scene=" + this.getScene()
				+ ", fcAccountTypeIds=" + this.getFcAccountTypeIds() + ", serviceNode=" + this.getServiceNode()
				+ ", sourceBill=" + this.getSourceBill() + ", entryCountType=" + this.getEntryCountType()
				+ ", paymentsType=" + this.getPaymentsType() + ", status=" + this.getStatus() + ", remark="
				+ this.getRemark() + ")";
	}

	/**
	 * Equality is checked in order: identity, type, the reverse canEqual, then super.equals, then
	 * the ten fields one by one. Strings are compared with String.equals, so case and surrounding
	 * spaces matter, and null matches only null.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof FcAccountRegulation))
			return false;
		final FcAccountRegulation other = (FcAccountRegulation) o;
		if (!other.canEqual(this))
			return false;
		// Passing o to BaseDo's equals means two regulations with identical fields here can still
		// be unequal if the inherited state differs.
		if (!super.equals(o))
			return false;
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id))
			return false;
		final Object this$billNo = this.getBillNo();
		final Object other$billNo = other.getBillNo();
		if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo))
			return false;
		final Object this$scene = this.getScene();
		final Object other$scene = other.getScene();
		if (this$scene == null ? other$scene != null : !this$scene.equals(other$scene))
			return false;
		final Object this$fcAccountTypeIds = this.getFcAccountTypeIds();
		final Object other$fcAccountTypeIds = other.getFcAccountTypeIds();
		if (this$fcAccountTypeIds == null ? other$fcAccountTypeIds != null
				: !this$fcAccountTypeIds.equals(other$fcAccountTypeIds))
			return false;
		final Object this$serviceNode = this.getServiceNode();
		final Object other$serviceNode = other.getServiceNode();
		if (this$serviceNode == null ? other$serviceNode != null : !this$serviceNode.equals(other$serviceNode))
			return false;
		final Object this$sourceBill = this.getSourceBill();
		final Object other$sourceBill = other.getSourceBill();
		if (this$sourceBill == null ? other$sourceBill != null : !this$sourceBill.equals(other$sourceBill))
			return false;
		final Object this$entryCountType = this.getEntryCountType();
		final Object other$entryCountType = other.getEntryCountType();
		if (this$entryCountType == null ? other$entryCountType != null
				: !this$entryCountType.equals(other$entryCountType))
			return false;
		final Object this$paymentsType = this.getPaymentsType();
		final Object other$paymentsType = other.getPaymentsType();
		if (this$paymentsType == null ? other$paymentsType != null : !this$paymentsType.equals(other$paymentsType))
			return false;
		final Object this$status = this.getStatus();
		final Object other$status = other.getStatus();
		if (this$status == null ? other$status != null : !this$status.equals(other$status))
			return false;
		final Object this$remark = this.getRemark();
		final Object other$remark = other.getRemark();
		if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark))
			return false;
		return true;
	}

	/**
	 * A subclass can override this to return false for plain FcAccountRegulation objects, which
	 * keeps a.equals(b) and b.equals(a) agreeing.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof FcAccountRegulation;
	}

	/**
	 * Seeded with super.hashCode() rather than 1 so the hash reflects the same inherited state
	 * that equals checks through super.equals, which keeps equal objects hashing alike.
	 */
	@Override
	public int hashCode() {
		// For each field in turn the running value is multiplied by 59 and the field's hash is
		// added, or 43 when it is null. For example, if super.hashCode() were 1 and id null, the
		// first step gives 102. Field order here matches equals but only affects the hash value,
		// not correctness.
		final int PRIME = 59;
		int result = super.hashCode();
		final Object $id = this.getId();
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		final Object $billNo = this.getBillNo();
		result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
		final Object $scene = this.getScene();
		result = result * PRIME + ($scene == null ? 43 : $scene.hashCode());
		final Object $fcAccountTypeIds = this.getFcAccountTypeIds();
		result = result * PRIME + ($fcAccountTypeIds == null ? 43 : $fcAccountTypeIds.hashCode());
		final Object $serviceNode = this.getServiceNode();
		result = result * PRIME + ($serviceNode == null ? 43 : $serviceNode.hashCode());
		final Object $sourceBill = this.getSourceBill();
		result = result * PRIME + ($sourceBill == null ? 43 : $sourceBill.hashCode());
		final Object $entryCountType = this.getEntryCountType();
		result = result * PRIME + ($entryCountType == null ? 43 : $entryCountType.hashCode());
		final Object $paymentsType = this.getPaymentsType();
		result = result * PRIME + ($paymentsType == null ? 43 : $paymentsType.hashCode());
		final Object $status = this.getStatus();
		result = result * PRIME + ($status == null ? 43 : $status.hashCode());
		final Object $remark = this.getRemark();
		result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
		return result;
	}

}

/*
 * Bundles a Long id, a bill number, an items id string, and the sgOutResultId and sgOutResultNo
 * pair as a mutable holder. All five fields take part in equals and hashCode, and all five appear
 * in toString.
 */
package com.valsalin.fc.api.model.vo.ar;

public class SaveFcArExpenseVO {
	/**
	 * All fields are boxed types, so each may be null, and an unset id is null rather than zero.
	 */
	private Long id;
	private String billNo;
	/**
	 * itemsId is a String, unlike the Long ids, so equals compares it as text: "7" and "07"
	 * differ.
	 */
	private String itemsId;
	private Long sgOutResultId;
	private String sgOutResultNo;

	public Long getId() {
		return this.id;
	}

	public String getBillNo() {
		return this.billNo;
	}

	public String getItemsId() {
		return this.itemsId;
	}

	public Long getSgOutResultId() {
		return this.sgOutResultId;
	}

	public String getSgOutResultNo() {
		return this.sgOutResultNo;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public void setItemsId(String itemsId) {
		this.itemsId = itemsId;
	}

	public void setSgOutResultId(Long sgOutResultId) {
		this.sgOutResultId = sgOutResultId;
	}

	public void setSgOutResultNo(String sgOutResultNo) {
		this.sgOutResultNo = sgOutResultNo;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SaveFcArExpenseVO)) return false;
		final SaveFcArExpenseVO other = (SaveFcArExpenseVO) o;
		// Checking canEqual from the other side keeps equality symmetric with subclasses that
		// override it.
		if (!other.canEqual(this)) return false;
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		// The two Long ids are compared before the three strings. Long.equals compares values, so
		// two separately boxed equal ids still match.
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		final Object this$sgOutResultId = this.getSgOutResultId();
		final Object other$sgOutResultId = other.getSgOutResultId();
		if (this$sgOutResultId == null ? other$sgOutResultId != null : !this$sgOutResultId.equals(other$sgOutResultId))
			return false;
		final Object this$billNo = this.getBillNo();
		final Object other$billNo = other.getBillNo();
		if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
		final Object this$itemsId = this.getItemsId();
		final Object other$itemsId = other.getItemsId();
		if (this$itemsId == null ? other$itemsId != null : !this$itemsId.equals(other$itemsId)) return false;
		final Object this$sgOutResultNo = this.getSgOutResultNo();
		final Object other$sgOutResultNo = other.getSgOutResultNo();
		if (this$sgOutResultNo == null ? other$sgOutResultNo != null : !this$sgOutResultNo.equals(other$sgOutResultNo))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof SaveFcArExpenseVO;
	}

	@Override
	public int hashCode() {
		// Five fields fold in as result*59 plus the field hash, with 43 for null. With all of them
		// null the steps are 102, 6061, 357642, 21100921 and 1244954382, which stays within int
		// range.
		final int PRIME = 59;
		int result = 1;
		final Object $id = this.getId();
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		final Object $sgOutResultId = this.getSgOutResultId();
		result = result * PRIME + ($sgOutResultId == null ? 43 : $sgOutResultId.hashCode());
		final Object $billNo = this.getBillNo();
		result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
		final Object $itemsId = this.getItemsId();
		result = result * PRIME + ($itemsId == null ? 43 : $itemsId.hashCode());
		final Object $sgOutResultNo = this.getSgOutResultNo();
		result = result * PRIME + ($sgOutResultNo == null ? 43 : $sgOutResultNo.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Lists every field, with null printed as the text null.
		return "SaveFcArExpenseVO(id=" + this.getId() + ", billNo=" + this.getBillNo() + ", itemsId=" + this.getItemsId() + ", sgOutResultId=" + this.getSgOutResultId() + ", sgOutResultNo=" + this.getSgOutResultNo() + ")";
	}
}

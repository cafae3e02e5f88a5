/*
 * Holds a bill id string, two Long ids, a list of Long ids, a string flag and a list of
 * FcArExpenseVO items as a mutable, serializable object. Getters and setters pass values straight
 * through. toString, equals and hashCode read all six fields through the getters.
 */
package com.valsalin.fc.api.model.vo.ar;

import java.io.Serializable;
import java.util.List;

/**
 * 总账中心销售订单中查询费用明细
 */
public class LastFcArExpenseVO implements Serializable {

	private String sourceBillId;

	private Long settlementId;

	private Long psBrandId;

	private List<Long> psSkuIdList;

	/**
	 * Kept as a String rather than a boolean, so equality is an exact text match, and values that
	 * differ only in case count as different.
	 */
	private String isGlShow;


	/**
	 * These nested items take part in equals, hashCode and toString. Those results therefore
	 * depend on each element's own FcArExpenseVO methods and on element order.
	 */
	private List<FcArExpenseVO> expenseVOList;

	public String getSourceBillId() {
		return sourceBillId;
	}

	public Long getSettlementId() {
		return settlementId;
	}

	public Long getPsBrandId() {
		return psBrandId;
	}

	public List<Long> getPsSkuIdList() {
		return psSkuIdList;
	}

	public String getIsGlShow() {
		return isGlShow;
	}

	public List<FcArExpenseVO> getExpenseVOList() {
		return expenseVOList;
	}

	public void setSourceBillId(String sourceBillId) {
		this.sourceBillId = sourceBillId;
	}

	public void setSettlementId(Long settlementId) {
		this.settlementId = settlementId;
	}

	public void setPsBrandId(Long psBrandId) {
		this.psBrandId = psBrandId;
	}

	public void setPsSkuIdList(List<Long> psSkuIdList) {
		this.psSkuIdList = psSkuIdList;
	}

	public void setIsGlShow(String isGlShow) {
		this.isGlShow = isGlShow;
	}

	/**
	 * Stores the caller's list by reference with no copy. Null is accepted and kept.
	 */
	public void setExpenseVOList(List<FcArExpenseVO> expenseVOList) {
		this.expenseVOList = expenseVOList;
	}

	@Override
	public String toString() {
		// Prints the whole nested list, so the text grows with the number of expense items.
		return "LastFcArExpenseVO(sourceBillId=" + this.getSourceBillId() + ", settlementId=" + this.getSettlementId() + ", psBrandId=" + this.getPsBrandId() + ", psSkuIdList=" + this.getPsSkuIdList() + ", isGlShow=" + this.getIsGlShow() + ", expenseVOList=" + this.getExpenseVOList() + ")";
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof LastFcArExpenseVO)) return false;
		final LastFcArExpenseVO other = (LastFcArExpenseVO) o;
		// Checks canEqual on the other side as well, so an instance of a subclass that narrows
		// canEqual is never equal to a plain instance.
		if (!other.canEqual(this)) return false;
		// The Long fields are compared first, not in declaration order. The order only decides
		// which mismatch stops the check, not the result.
		final Object this$settlementId = this.getSettlementId();
		final Object other$settlementId = other.getSettlementId();
		if (this$settlementId == null ? other$settlementId != null : !this$settlementId.equals(other$settlementId))
			return false;
		final Object this$psBrandId = this.getPsBrandId();
		final Object other$psBrandId = other.getPsBrandId();
		if (this$psBrandId == null ? other$psBrandId != null : !this$psBrandId.equals(other$psBrandId)) return false;
		final Object this$sourceBillId = this.getSourceBillId();
		final Object other$sourceBillId = other.getSourceBillId();
		if (this$sourceBillId == null ? other$sourceBillId != null : !this$sourceBillId.equals(other$sourceBillId))
			return false;
		final Object this$psSkuIdList = this.getPsSkuIdList();
		final Object other$psSkuIdList = other.getPsSkuIdList();
		if (this$psSkuIdList == null ? other$psSkuIdList != null : !this$psSkuIdList.equals(other$psSkuIdList))
			return false;
		final Object this$isGlShow = this.getIsGlShow();
		final Object other$isGlShow = other.getIsGlShow();
		if (this$isGlShow == null ? other$isGlShow != null : !this$isGlShow.equals(other$isGlShow)) return false;
		final Object this$expenseVOList = this.getExpenseVOList();
		final Object other$expenseVOList = other.getExpenseVOList();
		if (this$expenseVOList == null ? other$expenseVOList != null : !this$expenseVOList.equals(other$expenseVOList))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof LastFcArExpenseVO;
	}

	@Override
	public int hashCode() {
		// Uses the same 59 and 43 scheme, in equals order. With all six fields null it gives
		// 437864549, like FcArExpenseSumVO. Changing any field after the object is used as a hash
		// key leaves it under its old hash.
		final int PRIME = 59;
		int result = 1;
		final Object $settlementId = this.getSettlementId();
		result = result * PRIME + ($settlementId == null ? 43 : $settlementId.hashCode());
		final Object $psBrandId = this.getPsBrandId();
		result = result * PRIME + ($psBrandId == null ? 43 : $psBrandId.hashCode());
		final Object $sourceBillId = this.getSourceBillId();
		result = result * PRIME + ($sourceBillId == null ? 43 : $sourceBillId.hashCode());
		final Object $psSkuIdList = this.getPsSkuIdList();
		result = result * PRIME + ($psSkuIdList == null ? 43 : $psSkuIdList.hashCode());
		final Object $isGlShow = this.getIsGlShow();
		result = result * PRIME + ($isGlShow == null ? 43 : $isGlShow.hashCode());
		final Object $expenseVOList = this.getExpenseVOList();
		result = result * PRIME + ($expenseVOList == null ? 43 : $expenseVOList.hashCode());
		return result;
	}
}

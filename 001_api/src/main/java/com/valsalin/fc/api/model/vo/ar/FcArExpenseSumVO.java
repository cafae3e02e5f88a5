/*
 * Holds two BigDecimal amounts, an Integer count, two strings and a list of strings as a mutable,
 * serializable object with value-based equality. Each field has a plain getter and setter. equals,
 * hashCode and toString read all six fields through those getters, so a new field has to be added
 * to all three to keep them consistent.
 */
package com.valsalin.fc.api.model.vo.ar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class FcArExpenseSumVO implements Serializable {

	/**
	 * equals compares this with BigDecimal.equals, which also checks scale, so 1.0 against 1.00
	 * makes two objects unequal even though compareTo would call them the same.
	 */
	private BigDecimal notInvoiceMoney;

	/**
	 * 已收款
	 */
	private BigDecimal yetReceiveMoney;

	/**
	 * 订单数量
	 */
	private Integer orderCount;


	private String sourceBillNo;

	/**
	 * 订单号
	 */
	private String sourceBillNoOrder;

	/**
	 * 新增来源单据号
	 */
	private List<String> sourceBillNoOrderList;

	public BigDecimal getNotInvoiceMoney() {
		return notInvoiceMoney;
	}

	public BigDecimal getYetReceiveMoney() {
		return yetReceiveMoney;
	}

	public Integer getOrderCount() {
		return orderCount;
	}

	public String getSourceBillNo() {
		return sourceBillNo;
	}

	public String getSourceBillNoOrder() {
		return sourceBillNoOrder;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that edits it changes this object's
	 * equals and hashCode results.
	 */
	public List<String> getSourceBillNoOrderList() {
		return sourceBillNoOrderList;
	}

	public void setNotInvoiceMoney(BigDecimal notInvoiceMoney) {
		this.notInvoiceMoney = notInvoiceMoney;
	}

	public void setYetReceiveMoney(BigDecimal yetReceiveMoney) {
		this.yetReceiveMoney = yetReceiveMoney;
	}

	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}

	public void setSourceBillNo(String sourceBillNo) {
		this.sourceBillNo = sourceBillNo;
	}

	public void setSourceBillNoOrder(String sourceBillNoOrder) {
		this.sourceBillNoOrder = sourceBillNoOrder;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show up here.
	 */
	public void setSourceBillNoOrderList(List<String> sourceBillNoOrderList) {
		this.sourceBillNoOrderList = sourceBillNoOrderList;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof FcArExpenseSumVO)) return false;
		final FcArExpenseSumVO other = (FcArExpenseSumVO) o;
		// Asking the other object's canEqual, besides the instanceof test above, keeps equality
		// symmetric if a subclass overrides canEqual to refuse plain instances.
		if (!other.canEqual(this)) return false;
		final Object this$orderCount = this.getOrderCount();
		final Object other$orderCount = other.getOrderCount();
		// Every field follows this pattern: two nulls are equal, a null against a value is
		// unequal, and otherwise the value's own equals decides. The first mismatch returns false
		// at once.
		if (this$orderCount == null ? other$orderCount != null : !this$orderCount.equals(other$orderCount))
			return false;
		final Object this$notInvoiceMoney = this.getNotInvoiceMoney();
		final Object other$notInvoiceMoney = other.getNotInvoiceMoney();
		if (this$notInvoiceMoney == null ? other$notInvoiceMoney != null : !this$notInvoiceMoney.equals(other$notInvoiceMoney))
			return false;
		final Object this$yetReceiveMoney = this.getYetReceiveMoney();
		final Object other$yetReceiveMoney = other.getYetReceiveMoney();
		if (this$yetReceiveMoney == null ? other$yetReceiveMoney != null : !this$yetReceiveMoney.equals(other$yetReceiveMoney))
			return false;
		final Object this$sourceBillNo = this.getSourceBillNo();
		final Object other$sourceBillNo = other.getSourceBillNo();
		if (this$sourceBillNo == null ? other$sourceBillNo != null : !this$sourceBillNo.equals(other$sourceBillNo))
			return false;
		final Object this$sourceBillNoOrder = this.getSourceBillNoOrder();
		final Object other$sourceBillNoOrder = other.getSourceBillNoOrder();
		if (this$sourceBillNoOrder == null ? other$sourceBillNoOrder != null : !this$sourceBillNoOrder.equals(other$sourceBillNoOrder))
			return false;
		final Object this$sourceBillNoOrderList = this.getSourceBillNoOrderList();
		final Object other$sourceBillNoOrderList = other.getSourceBillNoOrderList();
		// List.equals compares elements in order, so the same bill numbers in a different order
		// make the objects unequal.
		if (this$sourceBillNoOrderList == null ? other$sourceBillNoOrderList != null : !this$sourceBillNoOrderList.equals(other$sourceBillNoOrderList))
			return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof FcArExpenseSumVO;
	}

	@Override
	public int hashCode() {
		// Folds the fields in the same order as equals. The result starts at 1 and, for each
		// field, becomes result*59 plus that field's hash, with 43 used for null. Int overflow
		// wraps. With all six fields null the steps give 102, 6061, 357642, 21100921, 1244954382,
		// then 437864549 after wrapping. Changing a field after the object is used as a hash key
		// leaves it under its old hash.
		final int PRIME = 59;
		int result = 1;
		final Object $orderCount = this.getOrderCount();
		result = result * PRIME + ($orderCount == null ? 43 : $orderCount.hashCode());
		final Object $notInvoiceMoney = this.getNotInvoiceMoney();
		result = result * PRIME + ($notInvoiceMoney == null ? 43 : $notInvoiceMoney.hashCode());
		final Object $yetReceiveMoney = this.getYetReceiveMoney();
		result = result * PRIME + ($yetReceiveMoney == null ? 43 : $yetReceiveMoney.hashCode());
		final Object $sourceBillNo = this.getSourceBillNo();
		result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
		final Object $sourceBillNoOrder = this.getSourceBillNoOrder();
		result = result * PRIME + ($sourceBillNoOrder == null ? 43 : $sourceBillNoOrder.hashCode());
		final Object $sourceBillNoOrderList = this.getSourceBillNoOrderList();
		result = result * PRIME + ($sourceBillNoOrderList == null ? 43 : $sourceBillNoOrderList.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "FcArExpenseSumVO(notInvoiceMoney=" + this.getNotInvoiceMoney() + ", yetReceiveMoney=" + this.getYetReceiveMoney() + ", orderCount=" + this.getOrderCount() + ", sourceBillNo=" + this.getSourceBillNo() + ", sourceBillNoOrder=" + this.getSourceBillNoOrder() + ", sourceBillNoOrderList=" + this.getSourceBillNoOrderList() + ")";
	}
}

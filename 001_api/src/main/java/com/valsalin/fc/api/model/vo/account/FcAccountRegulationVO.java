/*
 * Holds one account regulation setting as a plain mutable object: a Long id and ten String fields,
 * among them a bill number, scene code, account type ids, service node, source bill, entry type,
 * payment type and status. Every field is read and written only through its unchecked getter and
 * setter, so any of them may be null. equals and hashCode cover all eleven fields in declaration
 * order, and toString lists them the same way. Two settings count as equal only when every string
 * matches exactly.
 */
package com.valsalin.fc.api.model.vo.account;

/**
 * @Description 账户调节多维度
 */
public class FcAccountRegulationVO {

    /**
     * Unlike the other fields, id is a Long, and equals still compares every other field, so two
     * objects with the same id but a different status are unequal.
     */
    private Long id;

    /**
     * 编号
     */
    private String billNo;

    /**
     * 场景编码
     */
    private String scene;

    /**
     * 账户类型id
     */
    private String fcAccountTypeIds;

    /**
     * 业务节点
     */
    private String serviceNode;

    /**
     * 来源单据
     */
    private String sourceBill;

    /**
     * 出入账类型
     */
    private String entryCountType;

    /**
     * 出入账类型
     */
    private String paymentsType;

    /**
     * 状态
     */
    private String status;

    /**
     * 备注
     */
    private String remark;

    /**
     * 账户类型
     */
    private String accountType;

    /**
     * Getters return the stored value unchanged, or null when it was never set; equals, hashCode
     * and toString read through them.
     */
    public Long getId() {
        return this.id;
    }

    public String getBillNo() {
        return this.billNo;
    }

    public String getScene() {
        return this.scene;
    }

    /**
     * fcAccountTypeIds is one String compared whole in equals, so any character difference makes
     * two objects unequal; nothing here parses it.
     */
    public String getFcAccountTypeIds() {
        return this.fcAccountTypeIds;
    }

    public String getServiceNode() {
        return this.serviceNode;
    }

    public String getSourceBill() {
        return this.sourceBill;
    }

    public String getEntryCountType() {
        return this.entryCountType;
    }

    public String getPaymentsType() {
        return this.paymentsType;
    }

    public String getStatus() {
        return this.status;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getAccountType() {
        return this.accountType;
    }

    /**
     * Setters store any value, null included, without checking it; the last call wins.
     */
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

    public void setAccountType(final String accountType) {
        this.accountType = accountType;
    }

    /**
     * Returns true only when all eleven fields match pairwise, with two nulls counting as a match
     * and null against non-null as a mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Handles null too, since instanceof is false for null.
        if (!(o instanceof FcAccountRegulationVO)) {
            return false;
        }
        final FcAccountRegulationVO other = (FcAccountRegulationVO) o;
        // Checking the other object's canEqual keeps equality symmetric if a subclass narrows
        // canEqual to its own type.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$billNo = getBillNo();
        final Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) {
            return false;
        }
        final Object this$scene = getScene();
        final Object other$scene = other.getScene();
        // Strings compare exactly, case and whitespace included, so a scene code that differs only
        // by case ends equality here.
        if (this$scene == null ? other$scene != null : !this$scene.equals(other$scene)) {
            return false;
        }
        final Object this$fcAccountTypeIds = getFcAccountTypeIds();
        final Object other$fcAccountTypeIds = other.getFcAccountTypeIds();
        if (this$fcAccountTypeIds == null ? other$fcAccountTypeIds != null : !this$fcAccountTypeIds.equals(other$fcAccountTypeIds)) {
            return false;
        }
        final Object this$serviceNode = getServiceNode();
        final Object other$serviceNode = other.getServiceNode();
        if (this$serviceNode == null ? other$serviceNode != null : !this$serviceNode.equals(other$serviceNode)) {
            return false;
        }
        final Object this$sourceBill = getSourceBill();
        final Object other$sourceBill = other.getSourceBill();
        if (this$sourceBill == null ? other$sourceBill != null : !this$sourceBill.equals(other$sourceBill)) {
            return false;
        }
        final Object this$entryCountType = getEntryCountType();
        final Object other$entryCountType = other.getEntryCountType();
        // entryCountType and paymentsType are separate fields compared independently; a match on
        // one does not stand in for the other.
        if (this$entryCountType == null ? other$entryCountType != null : !this$entryCountType.equals(other$entryCountType)) {
            return false;
        }
        final Object this$paymentsType = getPaymentsType();
        final Object other$paymentsType = other.getPaymentsType();
        if (this$paymentsType == null ? other$paymentsType != null : !this$paymentsType.equals(other$paymentsType)) {
            return false;
        }
        final Object this$status = getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        final Object this$remark = getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
            return false;
        }
        final Object this$accountType = getAccountType();
        final Object other$accountType = other.getAccountType();
        if (this$accountType == null ? other$accountType != null : !this$accountType.equals(other$accountType)) {
            return false;
        }
        return true;
    }

    /**
     * Hook that equals calls on the other object, letting a subclass refuse to equal a base
     * instance.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcAccountRegulationVO;
    }

    /**
     * Uses the same eleven fields as equals, so equal objects always hash alike; a field added to
     * one method must be added to the other.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = getId();
        // Each step multiplies by 59 and adds the field's hash, or 43 for null: with id and billNo
        // both null, the result goes 1*59+43 = 102, then 102*59+43 = 6061; int overflow in later
        // steps wraps silently.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $billNo = getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        final Object $scene = getScene();
        result = result * PRIME + ($scene == null ? 43 : $scene.hashCode());
        final Object $fcAccountTypeIds = getFcAccountTypeIds();
        result = result * PRIME + ($fcAccountTypeIds == null ? 43 : $fcAccountTypeIds.hashCode());
        final Object $serviceNode = getServiceNode();
        result = result * PRIME + ($serviceNode == null ? 43 : $serviceNode.hashCode());
        final Object $sourceBill = getSourceBill();
        result = result * PRIME + ($sourceBill == null ? 43 : $sourceBill.hashCode());
        final Object $entryCountType = getEntryCountType();
        result = result * PRIME + ($entryCountType == null ? 43 : $entryCountType.hashCode());
        final Object $paymentsType = getPaymentsType();
        result = result * PRIME + ($paymentsType == null ? 43 : $paymentsType.hashCode());
        final Object $status = getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $remark = getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $accountType = getAccountType();
        result = result * PRIME + ($accountType == null ? 43 : $accountType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order; nulls print as null.
        return "FcAccountRegulationVO(id=" + getId() + ", billNo=" + getBillNo() + ", scene=" + getScene() + ", fcAccountTypeIds=" + getFcAccountTypeIds() + ", serviceNode=" + getServiceNode() + ", sourceBill=" + getSourceBill() + ", entryCountType=" + getEntryCountType() + ", paymentsType=" + getPaymentsType() + ", status=" + getStatus() + ", remark=" + getRemark() + ", accountType=" + getAccountType() + ")";
    }
}

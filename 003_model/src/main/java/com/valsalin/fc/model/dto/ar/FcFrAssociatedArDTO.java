/*
 * Links a frRegisterId to an expense bill (arExpenseId and billNo), with the amount written off,
 * the write-off time and create and update audit fields. It is a plain mutable value: setters
 * store references without checks and getters hand them back, so nothing here fills in audit
 * fields or timestamps. equals, hashCode and toString cover the same eleven fields, making
 * instances with equal field values interchangeable in hash-based collections. Unlike the
 * cost-adjustment type beside it, it does not implement Serializable.
 */
package com.valsalin.fc.model.dto.ar;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 非商品-关联的AR单
 */
public class FcFrAssociatedArDTO {


    /**
     * 对应日程登记的id
     */
    private Long frRegisterId;

    /**
     * 费用单ID
     */
    private Long arExpenseId;

    /**
     * 费用单编号
     */
    private String billNo;

    /**
     * 核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人ID
     */
    private Long createUserId;

    /**
     * 创建人姓名
     */
    private String createUserName;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 更新人ID
     */
    private Long updateUserId;

    /**
     * 更新人姓名
     */
    private String updateUserName;


    /**
     * 核销时间
     */
    private Date receiptsTime;

    /**
     * Getters return the stored object itself. The Date values are mutable, so a caller that
     * changes a returned Date also changes this object's equality and hash.
     */
    public Long getFrRegisterId() {
        return frRegisterId;
    }

    public Long getArExpenseId() {
        return arExpenseId;
    }

    public String getBillNo() {
        return billNo;
    }

    public BigDecimal getVerificationMoney() {
        return verificationMoney;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Long getUpdateUserId() {
        return updateUserId;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public Date getReceiptsTime() {
        return receiptsTime;
    }

    /**
     * Setters keep the given reference, including a Date the caller may still modify, and accept
     * null for every field.
     */
    public void setFrRegisterId(Long frRegisterId) {
        this.frRegisterId = frRegisterId;
    }

    public void setArExpenseId(Long arExpenseId) {
        this.arExpenseId = arExpenseId;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * verificationMoney is compared with BigDecimal.equals, which counts scale, so 10.0 and 10.00
     * make two otherwise equal instances differ.
     */
    public void setVerificationMoney(BigDecimal verificationMoney) {
        this.verificationMoney = verificationMoney;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(Long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public void setReceiptsTime(Date receiptsTime) {
        this.receiptsTime = receiptsTime;
    }

    /**
     * Null-safe value equality over all eleven fields: ids first, then bill number, amount, audit
     * names and times. Date equality compares the millisecond instant, so two Dates for the same
     * moment match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // A null argument fails this instanceof test, so equals(null) returns false.
        if (!(o instanceof FcFrAssociatedArDTO)) return false;
        final FcFrAssociatedArDTO other = (FcFrAssociatedArDTO) o;
        // Delegating to the other object's canEqual keeps equals symmetric if a subclass narrows
        // which types it will equal.
        if (!other.canEqual(this)) return false;
        final Object this$frRegisterId = this.getFrRegisterId();
        final Object other$frRegisterId = other.getFrRegisterId();
        // Each check treats two nulls as equal and a null against a value as unequal, returning
        // false at the first field that differs.
        if (this$frRegisterId == null ? other$frRegisterId != null : !this$frRegisterId.equals(other$frRegisterId)) return false;
        final Object this$arExpenseId = this.getArExpenseId();
        final Object other$arExpenseId = other.getArExpenseId();
        if (this$arExpenseId == null ? other$arExpenseId != null : !this$arExpenseId.equals(other$arExpenseId)) return false;
        final Object this$createUserId = this.getCreateUserId();
        final Object other$createUserId = other.getCreateUserId();
        if (this$createUserId == null ? other$createUserId != null : !this$createUserId.equals(other$createUserId)) return false;
        final Object this$updateUserId = this.getUpdateUserId();
        final Object other$updateUserId = other.getUpdateUserId();
        if (this$updateUserId == null ? other$updateUserId != null : !this$updateUserId.equals(other$updateUserId)) return false;
        final Object this$billNo = this.getBillNo();
        final Object other$billNo = other.getBillNo();
        if (this$billNo == null ? other$billNo != null : !this$billNo.equals(other$billNo)) return false;
        final Object this$verificationMoney = this.getVerificationMoney();
        final Object other$verificationMoney = other.getVerificationMoney();
        if (this$verificationMoney == null ? other$verificationMoney != null : !this$verificationMoney.equals(other$verificationMoney))
            return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) return false;
        final Object this$createUserName = this.getCreateUserName();
        final Object other$createUserName = other.getCreateUserName();
        if (this$createUserName == null ? other$createUserName != null : !this$createUserName.equals(other$createUserName))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime)) return false;
        final Object this$updateUserName = this.getUpdateUserName();
        final Object other$updateUserName = other.getUpdateUserName();
        if (this$updateUserName == null ? other$updateUserName != null : !this$updateUserName.equals(other$updateUserName))
            return false;
        final Object this$receiptsTime = this.getReceiptsTime();
        final Object other$receiptsTime = other.getReceiptsTime();
        if (this$receiptsTime == null ? other$receiptsTime != null : !this$receiptsTime.equals(other$receiptsTime)) return false;
        return true;
    }

    /**
     * Override this together with equals in a subclass that adds compared fields, so base and
     * subclass instances do not compare equal.
     */
    protected boolean canEqual(Object other) {
        return other instanceof FcFrAssociatedArDTO;
    }

    /**
     * Mixes the same eleven fields in the order equals uses, so equal objects give equal hashes;
     * each step is result*59 plus the field hash, or 43 for null.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $frRegisterId = this.getFrRegisterId();
        // Worked case: with frRegisterId null the value becomes 1*59+43 = 102 before arExpenseId
        // is mixed in; overflow wraps silently as int arithmetic.
        result = result * PRIME + ($frRegisterId == null ? 43 : $frRegisterId.hashCode());
        final Object $arExpenseId = this.getArExpenseId();
        result = result * PRIME + ($arExpenseId == null ? 43 : $arExpenseId.hashCode());
        final Object $createUserId = this.getCreateUserId();
        result = result * PRIME + ($createUserId == null ? 43 : $createUserId.hashCode());
        final Object $updateUserId = this.getUpdateUserId();
        result = result * PRIME + ($updateUserId == null ? 43 : $updateUserId.hashCode());
        final Object $billNo = this.getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        final Object $verificationMoney = this.getVerificationMoney();
        result = result * PRIME + ($verificationMoney == null ? 43 : $verificationMoney.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $createUserName = this.getCreateUserName();
        result = result * PRIME + ($createUserName == null ? 43 : $createUserName.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $updateUserName = this.getUpdateUserName();
        result = result * PRIME + ($updateUserName == null ? 43 : $updateUserName.hashCode());
        final Object $receiptsTime = this.getReceiptsTime();
        result = result * PRIME + ($receiptsTime == null ? 43 : $receiptsTime.hashCode());
        // The result depends on mutable fields, so changing one while the object is a key in a
        // hash map or set loses it there.
        return result;
    }

    @Override
    public String toString() {
        // Prints all fields in declaration order; Date values use Date.toString, which formats in
        // the JVM default time zone.
        return "FcFrAssociatedArDTO(frRegisterId=" + this.getFrRegisterId() + ", arExpenseId=" + this.getArExpenseId() + ", billNo=" + this.getBillNo() + ", verificationMoney=" + this.getVerificationMoney() + ", createTime=" + this.getCreateTime() + ", createUserId=" + this.getCreateUserId() + ", createUserName=" + this.getCreateUserName() + ", updateTime=" + this.getUpdateTime() + ", updateUserId=" + this.getUpdateUserId() + ", updateUserName=" + this.getUpdateUserName() + ", receiptsTime=" + this.getReceiptsTime() + ")";
    }
}

/*
 * Maps one row of fc_settlement_link as a MyBatis-Plus entity extending BaseDo: a bill number, a
 * begin company and an end company each held as id, code and name, a settlement-link text, a
 * remark and a status code. The class-level BizLogTable annotation names fc_log as logTableName
 * and sets isInsertEnabled, and some fields carry BizLogField settings that either exclude them or
 * give a description and a value parser. Unlike the invoice detail entity, equals and hashCode
 * first defer to BaseDo, so inherited state takes part in both along with all ten declared fields.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.io.Serializable;

/**
 * <p>
 * 结算全链路表
 * </p>
 *
 */
@TableName("fc_settlement_link")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "结算全链路表", isInsertEnabled = true)
public class FcSettlementLink extends BaseDo implements Serializable {

    /**
     * Fixing the serialVersionUID keeps Java serialization from deriving an id from the class
     * structure, so structural edits alone do not change the stream identity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 单据号
     */
    @TableField("bill_no")
    private String billNo;

    /**
     * Both company ids are marked isExclude on BizLogField, while their code and name fields carry
     * no annotation. The ids still take part in equals and hashCode like every other declared
     * field.
     */
    @BizLogField(isExclude = true)
    private Long beginCompanyId;
    private String beginCompanyCode;
    private String beginCompanyName;

    /**
     * Like the begin company id, this id is excluded through BizLogField but is the second field
     * compared in equals. Null on both sides counts as a match.
     */
    @BizLogField(isExclude = true)
    private Long endCompanyId;
    private String endCompanyCode;
    private String endCompanyName;

    /**
     * 结算全链路
     */
    @BizLogField(fieldDesc = "全链路")
    private String settlementLink;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    /**
     * The parser params map codes 1, 2 and 3 to the labels not enabled, enabled and disabled for
     * SelectorLogValueParser. The field itself is an unrestricted Integer, so nothing in this
     * class stops any other value from being set.
     */
    @BizLogField(fieldDesc = "状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用',2:'启用',3:'停用'}")
    private Integer billStatus;

    public String getBillNo() {
        return this.billNo;
    }

    public Long getBeginCompanyId() {
        return this.beginCompanyId;
    }

    public String getBeginCompanyCode() {
        return this.beginCompanyCode;
    }

    public String getBeginCompanyName() {
        return this.beginCompanyName;
    }

    public Long getEndCompanyId() {
        return this.endCompanyId;
    }

    public String getEndCompanyCode() {
        return this.endCompanyCode;
    }

    public String getEndCompanyName() {
        return this.endCompanyName;
    }

    public String getSettlementLink() {
        return this.settlementLink;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getBillStatus() {
        return this.billStatus;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    public void setBeginCompanyId(final Long beginCompanyId) {
        this.beginCompanyId = beginCompanyId;
    }

    public void setBeginCompanyCode(final String beginCompanyCode) {
        this.beginCompanyCode = beginCompanyCode;
    }

    public void setBeginCompanyName(final String beginCompanyName) {
        this.beginCompanyName = beginCompanyName;
    }

    public void setEndCompanyId(final Long endCompanyId) {
        this.endCompanyId = endCompanyId;
    }

    public void setEndCompanyCode(final String endCompanyCode) {
        this.endCompanyCode = endCompanyCode;
    }

    public void setEndCompanyName(final String endCompanyName) {
        this.endCompanyName = endCompanyName;
    }

    public void setSettlementLink(final String settlementLink) {
        this.settlementLink = settlementLink;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setBillStatus(final Integer billStatus) {
        this.billStatus = billStatus;
    }

    /**
     * Prints only the ten declared fields. Because equals also consults BaseDo, two objects with
     * identical toString output can still be unequal.
     */
    public String toString() {
        return "FcSettlementLink(billNo=" + this.getBillNo() + ", beginCompanyId=" + this.getBeginCompanyId() + ", beginCompanyCode=" + this.getBeginCompanyCode() + ", beginCompanyName=" + this.getBeginCompanyName() + ", endCompanyId=" + this.getEndCompanyId() + ", endCompanyCode=" + this.getEndCompanyCode() + ", endCompanyName=" + this.getEndCompanyName() + ", settlementLink=" + this.getSettlementLink() + ", remark=" + this.getRemark() + ", billStatus=" + this.getBillStatus() + ")";
    }

    /**
     * The checks run in this order: identity, type, the other object's canEqual, super.equals,
     * then the ten fields. Any failing step returns false at once, and the field order only
     * changes which check ends the method early.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FcSettlementLink)) {
            return false;
        } else {
            FcSettlementLink other = (FcSettlementLink)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else {
                // The labeled block breaks out when both ids are null or equal; otherwise it falls
                // through to return false. The unlabeled checks express the same null-safe test
                // inverted.
                label107: {
                    Object this$beginCompanyId = this.getBeginCompanyId();
                    Object other$beginCompanyId = other.getBeginCompanyId();
                    if (this$beginCompanyId == null) {
                        if (other$beginCompanyId == null) {
                            break label107;
                        }
                    } else if (this$beginCompanyId.equals(other$beginCompanyId)) {
                        break label107;
                    }

                    return false;
                }

                Object this$endCompanyId = this.getEndCompanyId();
                Object other$endCompanyId = other.getEndCompanyId();
                if (this$endCompanyId == null) {
                    if (other$endCompanyId != null) {
                        return false;
                    }
                } else if (!this$endCompanyId.equals(other$endCompanyId)) {
                    return false;
                }

                // The status is compared with Integer.equals, by value, so any two Integers
                // holding 2 match regardless of how each was boxed.
                Object this$billStatus = this.getBillStatus();
                Object other$billStatus = other.getBillStatus();
                if (this$billStatus == null) {
                    if (other$billStatus != null) {
                        return false;
                    }
                } else if (!this$billStatus.equals(other$billStatus)) {
                    return false;
                }

                label93: {
                    Object this$billNo = this.getBillNo();
                    Object other$billNo = other.getBillNo();
                    if (this$billNo == null) {
                        if (other$billNo == null) {
                            break label93;
                        }
                    } else if (this$billNo.equals(other$billNo)) {
                        break label93;
                    }

                    return false;
                }

                label86: {
                    Object this$beginCompanyCode = this.getBeginCompanyCode();
                    Object other$beginCompanyCode = other.getBeginCompanyCode();
                    if (this$beginCompanyCode == null) {
                        if (other$beginCompanyCode == null) {
                            break label86;
                        }
                    } else if (this$beginCompanyCode.equals(other$beginCompanyCode)) {
                        break label86;
                    }

                    return false;
                }

                Object this$beginCompanyName = this.getBeginCompanyName();
                Object other$beginCompanyName = other.getBeginCompanyName();
                if (this$beginCompanyName == null) {
                    if (other$beginCompanyName != null) {
                        return false;
                    }
                } else if (!this$beginCompanyName.equals(other$beginCompanyName)) {
                    return false;
                }

                Object this$endCompanyCode = this.getEndCompanyCode();
                Object other$endCompanyCode = other.getEndCompanyCode();
                if (this$endCompanyCode == null) {
                    if (other$endCompanyCode != null) {
                        return false;
                    }
                } else if (!this$endCompanyCode.equals(other$endCompanyCode)) {
                    return false;
                }

                label65: {
                    Object this$endCompanyName = this.getEndCompanyName();
                    Object other$endCompanyName = other.getEndCompanyName();
                    if (this$endCompanyName == null) {
                        if (other$endCompanyName == null) {
                            break label65;
                        }
                    } else if (this$endCompanyName.equals(other$endCompanyName)) {
                        break label65;
                    }

                    return false;
                }

                Object this$settlementLink = this.getSettlementLink();
                Object other$settlementLink = other.getSettlementLink();
                if (this$settlementLink == null) {
                    if (other$settlementLink != null) {
                        return false;
                    }
                } else if (!this$settlementLink.equals(other$settlementLink)) {
                    return false;
                }

                Object this$remark = this.getRemark();
                Object other$remark = other.getRemark();
                if (this$remark == null) {
                    if (other$remark != null) {
                        return false;
                    }
                } else if (!this$remark.equals(other$remark)) {
                    return false;
                }

                // True only when the base class agreed and all ten declared fields matched.
                return true;
            }
        }
    }

    /**
     * Accepts this class and any subclass. Because equals calls it on the other object, a subclass
     * that narrows it makes the comparison fail from both sides.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcSettlementLink;
    }

    /**
     * The seed is super.hashCode, which keeps the hash consistent with equals calling
     * super.equals. Each field then adds result * 59 plus its hash, or 43 when it is null. For a
     * base hash of 1 and a null beginCompanyId, the first step gives 1 * 59 + 43 = 102.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        Object $beginCompanyId = this.getBeginCompanyId();
        result = result * PRIME + ($beginCompanyId == null ? 43 : $beginCompanyId.hashCode());
        Object $endCompanyId = this.getEndCompanyId();
        result = result * PRIME + ($endCompanyId == null ? 43 : $endCompanyId.hashCode());
        Object $billStatus = this.getBillStatus();
        result = result * PRIME + ($billStatus == null ? 43 : $billStatus.hashCode());
        Object $billNo = this.getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        Object $beginCompanyCode = this.getBeginCompanyCode();
        result = result * PRIME + ($beginCompanyCode == null ? 43 : $beginCompanyCode.hashCode());
        Object $beginCompanyName = this.getBeginCompanyName();
        result = result * PRIME + ($beginCompanyName == null ? 43 : $beginCompanyName.hashCode());
        Object $endCompanyCode = this.getEndCompanyCode();
        result = result * PRIME + ($endCompanyCode == null ? 43 : $endCompanyCode.hashCode());
        Object $endCompanyName = this.getEndCompanyName();
        result = result * PRIME + ($endCompanyName == null ? 43 : $endCompanyName.hashCode());
        Object $settlementLink = this.getSettlementLink();
        result = result * PRIME + ($settlementLink == null ? 43 : $settlementLink.hashCode());
        Object $remark = this.getRemark();
        // The remark is the last of the ten terms, the same set equals compares. A new field needs
        // adding here, in equals and in toString together.
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        return result;
    }
}

/*
 * Holds one row of fc_service_strategy_item: a rule line under a service strategy. It combines
 * business type, rule type, company type and status codes with a company id, name and code, a sort
 * value and a remark. Each coded field is an Integer whose meaning is given only by its
 * @BizLogField label map, and the setters store any value, including null or codes outside those
 * maps. equals and hashCode start from BaseDo's own versions and then cover all ten declared
 * fields, while toString prints only the declared fields.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

/**
 * Maps the class to fc_service_strategy_item and names fc_log as the log table with insert logging
 * turned on.
 */
@BizLogTable(logTableName = "fc_log", operateTableDesc = "结算服务策略明细表", isInsertEnabled = true)
@TableName(value = "fc_service_strategy_item")
public class FcServiceStrategyItem extends BaseDo {
    /**
     * Fixes the serialization stream version. Changing it makes instances serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Id of the parent strategy row, marked as the master-table id field for fc_service_strategy,
     * with no label of its own.
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "fc_service_strategy")
    private Long serviceStrategyId;

    /**
     * 业务类型
     */
    @BizLogField(fieldDesc = "业务类型", logValueParser = "SelectorLogValueParser", parserParams = "{0:'批采订单', 1:'线上订单'}")
    private Integer businessType;

    /**
     * 规则名称
     */
    @BizLogField(fieldDesc = "规则名称", logValueParser = "SelectorLogValueParser", parserParams = "{0:'供货金额最大',1:'供货金额相等',2:'销售公司优先',3:'指定销售公司'}")
    private Integer ruleType;

    /**
     * 公司类型
     */
    @BizLogField(fieldDesc = "公司类型", logValueParser = "SelectorLogValueParser", parserParams = "{1:'供货公司', 2:'销售公司'}")
    private Integer companyType;


    /**
     * 状态
     */
    @BizLogField(fieldDesc = "状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用',2:'启用',3:'停用'}")
    private Integer status;

    /**
     * 供货公司ID
     */
    @BizLogField(fieldDesc = "供货公司ID", isExclude = true)
    private Long mdmCompanyId;

    /**
     * 供货公司名称
     */
    @BizLogField(fieldDesc = "供货公司名称")
    private String mdmCompanyName;

    /**
     * 供货公司code
     */
    @BizLogField(fieldDesc = "供货公司code")
    private String mdmCompanyCode;

    /**
     * 优先级
     */
    @BizLogField(fieldDesc = "优先级")
    private Integer sort;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

    public Long getServiceStrategyId() {
        return serviceStrategyId;
    }

    /**
     * Returns the raw code. The log label map covers only 0 and 1, and nothing here rejects other
     * values.
     */
    public Integer getBusinessType() {
        return businessType;
    }

    /**
     * The log map labels rule codes 0 to 3; the value is stored and returned unchecked.
     */
    public Integer getRuleType() {
        return ruleType;
    }

    /**
     * The log map labels only company-type codes 1 and 2.
     */
    public Integer getCompanyType() {
        return companyType;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The id is marked isExclude in its log annotation while the name and code are labelled, but
     * equality still compares all three.
     */
    public Long getMdmCompanyId() {
        return mdmCompanyId;
    }

    public String getMdmCompanyName() {
        return mdmCompanyName;
    }

    public String getMdmCompanyCode() {
        return mdmCompanyCode;
    }

    /**
     * The log labels sort as priority. It is a nullable Integer, so any code that orders items by
     * it must handle null.
     */
    public Integer getSort() {
        return sort;
    }

    public String getRemark() {
        return remark;
    }

    public void setServiceStrategyId(final Long serviceStrategyId) {
        this.serviceStrategyId = serviceStrategyId;
    }

    public void setBusinessType(final Integer businessType) {
        this.businessType = businessType;
    }

    public void setRuleType(final Integer ruleType) {
        this.ruleType = ruleType;
    }

    public void setCompanyType(final Integer companyType) {
        this.companyType = companyType;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setMdmCompanyId(final Long mdmCompanyId) {
        this.mdmCompanyId = mdmCompanyId;
    }

    public void setMdmCompanyName(final String mdmCompanyName) {
        this.mdmCompanyName = mdmCompanyName;
    }

    public void setMdmCompanyCode(final String mdmCompanyCode) {
        this.mdmCompanyCode = mdmCompanyCode;
    }

    public void setSort(final Integer sort) {
        this.sort = sort;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Prints the ten declared fields in declaration order. BaseDo state does not appear even
     * though equals and hashCode use it.
     */
    @Override
    public String toString() {
        return "FcServiceStrategyItem(serviceStrategyId=" + this.getServiceStrategyId() + ", businessType=" + this.getBusinessType() + ", ruleType=" + this.getRuleType() + ", companyType=" + this.getCompanyType() + ", status=" + this.getStatus() + ", mdmCompanyId=" + this.getMdmCompanyId() + ", mdmCompanyName=" + this.getMdmCompanyName() + ", mdmCompanyCode=" + this.getMdmCompanyCode() + ", sort=" + this.getSort() + ", remark=" + this.getRemark() + ")";
    }

    /**
     * After the identity, type, canEqual and BaseDo checks, compares the ids and integer codes
     * first and the strings last, returning false at the first mismatch. Each comparison treats
     * two nulls as equal and treats null against a value as unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FcServiceStrategyItem)) {
            return false;
        }
        final FcServiceStrategyItem other = (FcServiceStrategyItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Delegates to BaseDo first so inherited state also decides equality. Without this, two
        // rows with identical declared fields but different base data would be equal.
        if (!super.equals(o)) {
            return false;
        }
        final Object this$serviceStrategyId = this.getServiceStrategyId();
        final Object other$serviceStrategyId = other.getServiceStrategyId();
        if (this$serviceStrategyId == null ? other$serviceStrategyId != null : !this$serviceStrategyId.equals(other$serviceStrategyId))
            return false;
        final Object this$businessType = this.getBusinessType();
        final Object other$businessType = other.getBusinessType();
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType))
            return false;
        final Object this$ruleType = this.getRuleType();
        final Object other$ruleType = other.getRuleType();
        if (this$ruleType == null ? other$ruleType != null : !this$ruleType.equals(other$ruleType)) return false;
        final Object this$companyType = this.getCompanyType();
        final Object other$companyType = other.getCompanyType();
        if (this$companyType == null ? other$companyType != null : !this$companyType.equals(other$companyType))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$mdmCompanyId = this.getMdmCompanyId();
        final Object other$mdmCompanyId = other.getMdmCompanyId();
        if (this$mdmCompanyId == null ? other$mdmCompanyId != null : !this$mdmCompanyId.equals(other$mdmCompanyId))
            return false;
        final Object this$sort = this.getSort();
        final Object other$sort = other.getSort();
        if (this$sort == null ? other$sort != null : !this$sort.equals(other$sort)) return false;
        final Object this$mdmCompanyName = this.getMdmCompanyName();
        final Object other$mdmCompanyName = other.getMdmCompanyName();
        if (this$mdmCompanyName == null ? other$mdmCompanyName != null : !this$mdmCompanyName.equals(other$mdmCompanyName))
            return false;
        final Object this$mdmCompanyCode = this.getMdmCompanyCode();
        final Object other$mdmCompanyCode = other.getMdmCompanyCode();
        if (this$mdmCompanyCode == null ? other$mdmCompanyCode != null : !this$mdmCompanyCode.equals(other$mdmCompanyCode))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        return true;
    }

    /**
     * A subclass that adds compared fields must override this, or its instances could equal a
     * plain item one way but not the other.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcServiceStrategyItem;
    }

    @Override
    public int hashCode() {
        // Starts from BaseDo's hash to stay consistent with super.equals, then folds each field in
        // equals order as result*59 plus its hash, or plus 43 for null. For example, with a base
        // hash of 1, serviceStrategyId 5 and businessType null, the steps give 1*59+5 = 64 and
        // then 64*59+43 = 3819, since Long.hashCode of 5 is 5.
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $serviceStrategyId = this.getServiceStrategyId();
        result = result * PRIME + ($serviceStrategyId == null ? 43 : $serviceStrategyId.hashCode());
        final Object $businessType = this.getBusinessType();
        result = result * PRIME + ($businessType == null ? 43 : $businessType.hashCode());
        final Object $ruleType = this.getRuleType();
        result = result * PRIME + ($ruleType == null ? 43 : $ruleType.hashCode());
        final Object $companyType = this.getCompanyType();
        result = result * PRIME + ($companyType == null ? 43 : $companyType.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $mdmCompanyId = this.getMdmCompanyId();
        result = result * PRIME + ($mdmCompanyId == null ? 43 : $mdmCompanyId.hashCode());
        final Object $sort = this.getSort();
        result = result * PRIME + ($sort == null ? 43 : $sort.hashCode());
        final Object $mdmCompanyName = this.getMdmCompanyName();
        result = result * PRIME + ($mdmCompanyName == null ? 43 : $mdmCompanyName.hashCode());
        final Object $mdmCompanyCode = this.getMdmCompanyCode();
        result = result * PRIME + ($mdmCompanyCode == null ? 43 : $mdmCompanyCode.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        return result;
    }
}

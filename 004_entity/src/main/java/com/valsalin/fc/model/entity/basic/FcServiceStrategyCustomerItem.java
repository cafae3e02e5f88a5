/*
 * Holds one row of fc_service_strategy_customer_item: a customer, given by id, name and code, tied
 * to a service strategy through serviceStrategyId, with a status code. equals and hashCode first
 * defer to BaseDo's own equals and hashCode and then cover the five declared fields, so inherited
 * state also decides equality. toString prints only the declared fields.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

/**
 * Names fc_log as the log table with insert logging enabled; the field annotations below give each
 * column a label or parser settings.
 */
@BizLogTable(logTableName = "fc_log", operateTableDesc = "内部结算策略客户明细", isInsertEnabled = true)
@TableName(value = "fc_service_strategy_customer_item")
public class FcServiceStrategyCustomerItem extends BaseDo {

    /**
     * Marked as the master-table id field pointing at fc_service_strategy, and it carries no
     * fieldDesc label of its own.
     */
    @BizLogField(isMasterTableIdField = true, masterTablleName = "fc_service_strategy")
    private Long serviceStrategyId;
    /**
     * 供货公司ID
     */
    @BizLogField(fieldDesc = "供货公司ID", isExclude = true)
    private Long cusCustomerId;

    /**
     * 客户名称
     */
    @BizLogField(fieldDesc = "客户名称")
    private String cusCustomerName;

    /**
     * 客户code
     */
    @BizLogField(fieldDesc = "客户code")
    private String cusCustomerCode;

    /**
     * 状态
     */
    @BizLogField(fieldDesc = "状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未启用',2:'启用',3:'停用'}")
    private Integer status;

    public Long getServiceStrategyId() {
        return serviceStrategyId;
    }

    public Long getCusCustomerId() {
        return cusCustomerId;
    }

    public String getCusCustomerName() {
        return cusCustomerName;
    }

    public String getCusCustomerCode() {
        return cusCustomerCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setServiceStrategyId(final Long serviceStrategyId) {
        this.serviceStrategyId = serviceStrategyId;
    }

    public void setCusCustomerId(final Long cusCustomerId) {
        this.cusCustomerId = cusCustomerId;
    }

    public void setCusCustomerName(final String cusCustomerName) {
        this.cusCustomerName = cusCustomerName;
    }

    public void setCusCustomerCode(final String cusCustomerCode) {
        this.cusCustomerCode = cusCustomerCode;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints the five declared fields only. BaseDo state is absent here even though equals and
        // hashCode include it.
        return "FcServiceStrategyCustomerItem(serviceStrategyId=" + this.getServiceStrategyId() + ", cusCustomerId=" + this.getCusCustomerId() + ", cusCustomerName=" + this.getCusCustomerName() + ", cusCustomerCode=" + this.getCusCustomerCode() + ", status=" + this.getStatus() + ")";
    }

    /**
     * Checks run in this order: same reference, type, canEqual symmetry, BaseDo equality, then
     * serviceStrategyId, cusCustomerId, status, name and code. The method stops at the first
     * mismatch, and a null field equals only a null field.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FcServiceStrategyCustomerItem)) {
            return false;
        }
        final FcServiceStrategyCustomerItem other = (FcServiceStrategyCustomerItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Passing o to BaseDo's equals makes inherited state part of equality. Without this line,
        // two rows that differ only in BaseDo fields would compare equal.
        if (!super.equals(o)) {
            return false;
        }
        final Object this$serviceStrategyId = this.getServiceStrategyId();
        final Object other$serviceStrategyId = other.getServiceStrategyId();
        if (this$serviceStrategyId == null ? other$serviceStrategyId != null : !this$serviceStrategyId.equals(other$serviceStrategyId))
            return false;
        final Object this$cusCustomerId = this.getCusCustomerId();
        final Object other$cusCustomerId = other.getCusCustomerId();
        if (this$cusCustomerId == null ? other$cusCustomerId != null : !this$cusCustomerId.equals(other$cusCustomerId))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$cusCustomerName = this.getCusCustomerName();
        final Object other$cusCustomerName = other.getCusCustomerName();
        if (this$cusCustomerName == null ? other$cusCustomerName != null : !this$cusCustomerName.equals(other$cusCustomerName))
            return false;
        final Object this$cusCustomerCode = this.getCusCustomerCode();
        final Object other$cusCustomerCode = other.getCusCustomerCode();
        if (this$cusCustomerCode == null ? other$cusCustomerCode != null : !this$cusCustomerCode.equals(other$cusCustomerCode))
            return false;
        return true;
    }

    /**
     * A subclass that adds compared fields should override this so its instances never equal a
     * plain item.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FcServiceStrategyCustomerItem;
    }

    @Override
    public int hashCode() {
        // Seeds the result with BaseDo's hash so it stays consistent with super.equals. It then
        // folds the fields in equals order as result*59 plus the field's hash, or plus 43 for
        // null. For example, if super.hashCode() returned 0 and serviceStrategyId were null, the
        // first step would give 0*59+43 = 43.
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $serviceStrategyId = this.getServiceStrategyId();
        result = result * PRIME + ($serviceStrategyId == null ? 43 : $serviceStrategyId.hashCode());
        final Object $cusCustomerId = this.getCusCustomerId();
        result = result * PRIME + ($cusCustomerId == null ? 43 : $cusCustomerId.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $cusCustomerName = this.getCusCustomerName();
        result = result * PRIME + ($cusCustomerName == null ? 43 : $cusCustomerName.hashCode());
        final Object $cusCustomerCode = this.getCusCustomerCode();
        result = result * PRIME + ($cusCustomerCode == null ? 43 : $cusCustomerCode.hashCode());
        return result;
    }
}

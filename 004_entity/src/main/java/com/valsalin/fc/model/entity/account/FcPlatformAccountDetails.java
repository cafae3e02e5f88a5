/*
 * Maps a row of fc_platform_account_details, which holds a customer-specific usable ratio and
 * remark linked to one platform account type through fcPlatformAccountId. The row stores the
 * customer's id, code and name together. The log annotation describes these changes as
 * special-customer payment ratio settings and turns on logging for inserts. fcPlatformAccountId is
 * flagged as the master-table id for fc_platform_account.
 */
package com.valsalin.fc.model.entity.account;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 平台账户明细
 * </p>
 */
@TableName("fc_platform_account_details")
@Data
@BizLogTable(logTableName = "fc_log", operateTableDesc = "特殊客户支付比例设置", isInsertEnabled = true)
public class FcPlatformAccountDetails extends BaseDo implements Serializable {


    /**
     * isExclude = true keeps this row's own key out of the logged fields, while the parent account
     * id below is still logged.
     */
    @BizLogField(isExclude = true)
    private Long id;

    /**
     * 平台账户类型配置id
     */
    @BizLogField(fieldDesc = "平台账户类型配置id", isMasterTableIdField = true, masterTablleName = "fc_platform_account")
    private Long fcPlatformAccountId;

    /**
     * 客户ID
     */
    @BizLogField(fieldDesc = "客户ID")
    private Long cusCustomerId;

    /**
     * 客户编码
     */
    @BizLogField(fieldDesc = "客户编码")
    private String cusCustomerCode;

    /**
     * 客户名称
     */
    @BizLogField(fieldDesc = "客户名称")
    private String cusCustomerName;

    /**
     * 可使用比例
     */
    @BizLogField(fieldDesc = "可使用比例")
    private BigDecimal useRatio;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;
}

/*
 * Describes a recharge document with a code, an auditor, an audit time, an account type, a
 * platform account id, a check status and a remark, and Lombok's @Data generates its accessors,
 * equals, hashCode and toString. @BizLogTable names the log table fc_log. Each field's
 * @BizLogField gives either a description, a value parser name with parameters, or isExclude,
 * which the two id fields carry.
 */
package com.valsalin.fc.model.entity.account;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 充值单
 * </p>
 */
@Data
@BizLogTable(logTableName = "fc_log")
public class FcAccountRecharge extends BaseDo implements Serializable {

    /**
     * Fixed at 1L; changing it makes previously serialized instances unreadable by this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 充值单据编号
     */
    @BizLogField(fieldDesc = "充值单据编号")
    private String code;

    /**
     * 审核人id
     */
    @BizLogField(isExclude = true)
    private Long auditUserId;

    /**
     * 审核人名称
     */
    @BizLogField(fieldDesc = "审核人名称")
    private String auditUserName;

    /**
     * 审核时间
     */
    @BizLogField(fieldDesc = "审核时间", logValueParser = "DateTimeLogValueParser")
    private Date auditTime;

    /**
     * 充值账户类型
     */
    @BizLogField(fieldDesc = "充值账户类型")
    private String accountType;

    /**
     * 平台账户id
     */
    @BizLogField(isExclude = true)
    private Long fcPlatformAccountId;

    /**
     * 审核状态(1未审核、2已审核)
     */
    @BizLogField(fieldDesc = "审核状态", logValueParser = "SelectorLogValueParser",
            parserParams = "{1:'未审核', 2:'已审核'}")
    private String checkStatus;

    /**
     * 备注
     */
    @BizLogField(fieldDesc = "备注")
    private String remark;

}

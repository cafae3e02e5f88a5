/*
 * Holds one credit bill record and marks each field for business change logging into the fc_log
 * table. Fields flagged isExclude are left out of that log, and the others appear under their
 * fieldDesc label. Status codes are turned into text by SelectorLogValueParser using the
 * parserParams code-to-label map, and Date fields go through DateTimeLogValueParser. Lombok @Data
 * generates the accessors, equals and hashCode, while shared columns come from BaseDo.
 */
package com.valsalin.fc.model.entity.account;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 信用账单
 */
@Data
@BizLogTable(logTableName = "fc_log")
public class FcCreditBill extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    @BizLogField(fieldDesc = "信用账单编号")
    private String code;

    /**
     * Flagged isExclude, so a change to this ID by itself adds no logged field.
     */
    @BizLogField(isExclude = true)
    private Long fcAccountManageId;

    @BizLogField(isExclude = true)
    private Long fcAccountManageDetailId;

    @BizLogField(fieldDesc = "资金子账户")
    private String fcSubAccount;

    @BizLogField(fieldDesc = "账户类型")
    private String fcPlatformAccountName;

    @BizLogField(fieldDesc = "账户名称")
    private String fcAccountManageName;

    @BizLogField(fieldDesc = "账户编码")
    private String fcAccountManageNo;

    /**
     * 币别
     */
    @BizLogField(fieldDesc = "币别", logValueParser = "SelectorLogValueParser", parserParams = "{1:'人民币', 2:'美元', 3='港元'}")
    private String currency;

    /**
     * The user ID is excluded from the log while auditUserName is logged, so the log shows the
     * auditor only by name.
     */
    @BizLogField(isExclude = true)
    private Long auditUserId;

    @BizLogField(fieldDesc = "审核人名称")
    private String auditUserName;

    @BizLogField(fieldDesc = "审核时间", logValueParser = "DateTimeLogValueParser")
    private Date auditTime;

    @BizLogField(isExclude = true)
    private Long repaymentConfirmUserId;

    @BizLogField(fieldDesc = "还款确认人名称")
    private String repaymentConfirmUserName;

    @BizLogField(fieldDesc = "还款确认时间", logValueParser = "DateTimeLogValueParser")
    private Date repaymentConfirmTime;

    /**
     * 还款确认状态：1未确认 2已确认
     */
    @BizLogField(fieldDesc = "还款确认状态", logValueParser = "SelectorLogValueParser", parserParams = "{1'未确认', 2:'已确认'}")
    private String repaymentConfirmStatus;

    /**
     * 还款状态：1未还款 2部分还款 3已还款
     */
    @BizLogField(fieldDesc = "还款状态", logValueParser = "SelectorLogValueParser", parserParams = "{1:'未还款', 2:'部分还款', 3:'已还款'}")
    private String repaymentStatus;

    /**
     * 还款金额
     */
    @BizLogField(fieldDesc = "还款金额")
    private BigDecimal repaymentAmount;

    @BizLogField(fieldDesc = "备注")
    private String remark;

    /**
     * Stored as a code string, so the log shows 1 as 未审核 and 2 as 已审核 per parserParams.
     */
    @BizLogField(fieldDesc = "审核状态",logValueParser = "SelectorLogValueParser", parserParams = "{1:'未审核', 2:'已审核'}")
    private String checkStatus;

    /**
     * BigDecimal keeps amounts as exact decimals, and no scale or sign rule is enforced here.
     */
    @BizLogField(fieldDesc = "账单总金额")
    private BigDecimal billTotalAmount;
}

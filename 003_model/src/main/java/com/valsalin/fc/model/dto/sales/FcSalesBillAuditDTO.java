/*
 * Holds the data for one audit action applied to a list of sales bills: who audits and when, the
 * status moving from old to new, an optional rejection reason, submitter details, payment and FR
 * registration statuses, and the written and actual receivable amounts.
 */
package com.valsalin.fc.model.dto.sales;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString here; with no final fields the
 * generated constructor takes no arguments, so every field starts null until set.
 */
@Data
public class FcSalesBillAuditDTO {

    /**
     * 批量操作的ID
     */
    private List<Long> ids;
    /**
     * 审核人ID
     */
    private Long auditUserId;

    /**
     * 审核人
     */
    private String auditUserName;

    /**
     * 审核驳回原因
     */
    private String rejectRemark;
    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 老的审核状态
     */
    private String oldAuditStatus;
    /**
     * 新的审核状态
     */
    private String newAuditStatus;

    /**
     * 提交人id
     */
    private Long submitUserId;
    /**
     * 提交人姓名
     */
    private String submitUserName;
    /**
     * 提交时间
     */
    private Date submitTime;



    /**
     * 到款状态
     */
    private String paymentConfirmStatus;

    /**
     * 纸面应收金额
     */
    private BigDecimal writtenReceivableMoney;



    /**
     * FR注册状态
     */
    private String frRegisterStatus;


    /**
     * 应收金额
     */
    private BigDecimal receivableMoney;
}

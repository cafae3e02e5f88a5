/*
 * Holds the criteria for a sales bill query, plus the paging fields inherited from PageParam.
 * Fastjson's @JSONField binds each snake_case JSON key to its camelCase field, and Lombok @Data
 * generates the getters and setters. List-typed fields can carry several values for one criterion.
 * Start/end and min/max pairs each bound one range.
 */
package com.valsalin.fc.model.dto.sales;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.dto.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * callSuper = true makes equals and hashCode also compare the PageParam fields, so two queries
 * that differ only in paging are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcSalesBillQueryDTO extends PageParam {

    /**
     * 页码
     */
    private Integer pageIndex;


    private List<Long> ids;


    /**
     * 销售账单编号
     */
    @JSONField(name = "sales_bill_code")
    private String salesBillCode;

    /**
     * 客户名称
     */
    @JSONField(name = "cus_customer_name")
    private String cusCustomerName;

    /**
     * "客户编号"
     */
    @JSONField(name = "cus_customer_code")
    private String cusCustomerCode;

    /**
     * "结算类型"
     */
    @JSONField(name = "settle_type")
    private List<String> settleType;

    /**
     * "结算币种"
     */
    @JSONField(name = "currency_type")
    private List<String> currencyType;

    /**
     * 所属公司id
     */
    @JSONField(name = "mdm_belong_company_id")
    private List<Long> mdmBelongCompanyId;

    /**
     * 审核状态
     */
    @JSONField(name = "audit_status")
    private List<String> auditStatus;

    /**
     * 账单状态
     */
    @JSONField(name = "cus_bill_status")
    private List<Integer> cusBillStatus;

    /**
     * 发票申请状态
     */
    @JSONField(name = "bill_invoice_status")
    private List<Integer> billInvoiceStatus;

    /**
     * 还款状态
     */
    @JSONField(name = "repayment_status")
    private List<Integer> repaymentStatus;

    /**
     * 逾期状态
     */
    @JSONField(name = "overdue_status")
    private List<Integer> overdueStatus;

    /**
     * 是否客户对账
     */
    @JSONField(name = "is_cus_reconciliation")
    private List<Integer> isCusReconciliation;

    /**
     * 审核人名称
     */
    @JSONField(name = "audit_user_name")
    private String auditUserName;

    /**
     * 审核时间
     */
    @JSONField(name = "audit_time_start")
    private Date auditTimeStart;

    /**
     * Upper end of the audit time range, paired with auditTimeStart above.
     */
    @JSONField(name = "audit_time_end")
    private Date auditTimeEnd;

    /**
     * 账单金额
     */
    @JSONField(name = "bill_total_money_min")
    private BigDecimal billTotalMoneyMin;

    /**
     * Upper bound of the bill amount range, paired with billTotalMoneyMin; BigDecimal keeps both
     * amounts free of floating-point rounding.
     */
    @JSONField(name = "bill_total_money_max")
    private BigDecimal billTotalMoneyMax;

    /**
     * 退款类型
     */
    @JSONField(name = "refund_type")
    private List<String> refundType;

    /**
     * 发票登记状态
     */
    @JSONField(name = "fr_register_status")
    private List<String> frRegisterStatus;

    /**
     * 收款确认结果
     */
    @JSONField(name = "payment_confirm_status")
    private List<String> paymentConfirmStatus;

    /**
     * 收款确认人
     */
    @JSONField(name = "payment_confirm_user_name")
    private String paymentConfirmUserName;


    /**
     * 收款确认时间范围
     */
    @JSONField(name = "payment_confirm_time_start")
    private Date paymentConfirmTimeStart;

    /**
     * Upper end of the payment confirmation time range, paired with paymentConfirmTimeStart.
     */
    @JSONField(name = "payment_confirm_time_end")
    private Date paymentConfirmTimeEnd;

    /**
     * 创建人名称
     */
    @JSONField(name = "create_user_name")
    private String createUserName;


    /**
     * 创建时间
     */
    @JSONField(name = "create_time_start")
    private Date createTimeStart;

    /**
     * Upper end of the creation time range, paired with createTimeStart.
     */
    @JSONField(name = "create_time_end")
    private Date createTimeEnd;


    /**
     * Unlike the status filters, this takes one String rather than a List, read from the key
     * fc_ar_expense_bill_no.
     */
    @JSONField(name = "fc_ar_expense_bill_no")
    private String fcArExpenseBillNo;


    /**
     * Also a single String value, read from the key fc_fr_register_bill_no.
     */
    @JSONField(name = "fc_fr_register_bill_no")
    private String fcFrRegisterBillNo;

    /**
     * 操作类型
     */
    @JSONField(name = "operate_type")
    private String operateType;

    /**
     * 客户id
     */
    @JSONField(name = "cus_customer_id")
    private Long cusCustomerId;

    /**
     * 合并编号
     */
    @JSONField(name = "merge_code")
    private String mergeCode;


}

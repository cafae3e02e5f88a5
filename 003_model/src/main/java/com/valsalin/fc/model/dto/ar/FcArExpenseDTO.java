/*
 * Extends the FcArExpense entity, so each object carries every entity field plus request filters
 * (lists of ids, source bill ids and sku ids). It adds order and settlement states, status codes
 * paired with their description strings, amount and quantity totals, an invoice count, and the
 * header of the sales bill the expense belongs to. Nothing is computed here, and all fields are
 * plain Lombok accessors. Because equals and hashCode call the superclass, two objects match only
 * when both the entity fields and these added fields are equal.
 */
package com.valsalin.fc.model.dto.ar;

import com.valsalin.fc.model.entity.FcArExpense;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 应收费用：应收费用的各字段，加上查询条件、合计与展示字段
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcArExpenseDTO extends FcArExpense {

    /**
     * id集合
     */
    private List<Long> ids;

    /**
     * 来源单据id集合
     */
    private List<Long> sourceBillIds;

    /**
     * 规格id集合
     */
    private List<Long> skuIds;

    /**
     * 费用类型：1-商品，2-运费，3-扣款
     */
    private String expenseType;

    /**
     * 订单状态
     */
    private String ocOrderInfoStatus;

    /**
     * 订单编号（保存时按它查已有费用）
     */
    private String ocOrderInfoCode;

    /**
     * 订单明细总金额
     */
    private BigDecimal itemsTotalMoney;

    /**
     * 本次核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * 是否实际单
     */
    private String isActualSingle;

    /**
     * 是否手动迁移
     */
    private String isMoveManually;

    /**
     * 审核状态
     */
    private String auditStatus;

    /**
     * 回款确认状态
     */
    private String paymentConfirmStatus;

    /**
     * 结算方式
     */
    private String settleType;

    /**
     * 币别
     */
    private String currencyType;

    /**
     * 收款状态
     */
    private String frRegisterStatus;

    /**
     * 客户对账状态
     */
    private Integer cusBillStatus;

    /**
     * 客户对账状态描述
     */
    private String cusBillStatusDesc;

    /**
     * 对账单开票状态
     */
    private Integer billInvoiceStatus;

    /**
     * 对账单开票状态描述
     */
    private String billInvoiceStatusDesc;

    /**
     * 还款状态
     */
    private Integer repaymentStatus;

    /**
     * 还款状态描述
     */
    private String repaymentStatusDesc;

    /**
     * 结算金额合计
     */
    private BigDecimal settlementMoneySum;

    /**
     * 结算数量合计
     */
    private BigDecimal settlementQtySum;

    /**
     * 已开票金额合计
     */
    private BigDecimal yetInvoiceMoneySum;

    /**
     * 未开票金额合计
     */
    private BigDecimal notInvoiceMoneySum;

    /**
     * 已收金额合计
     */
    private BigDecimal yetReceiveMoneySum;

    /**
     * 未收金额合计
     */
    private BigDecimal notReceiveMoneySum;

    /**
     * 发票数量
     */
    private Integer invoiceTotal;

    /**
     * 销售账单的单号、日期、类型、客户、所属公司、审核与总金额（账单明细导出）
     */
    private String salesBillCode;
    /**
     * These sales bill fields, through billTotalMoney, fall under the comment on salesBillCode.
     * auditUserName, auditTime and rejectRemark describe the sales bill's review, not the
     * expense's own.
     */
    private Date salesBillTime;
    private Integer billType;
    private String cusCustomerCode;
    private String cusCustomerName;
    private String belongCompanyName;
    private String auditUserName;
    private Date auditTime;
    private String rejectRemark;
    private BigDecimal billTotalMoney;
}

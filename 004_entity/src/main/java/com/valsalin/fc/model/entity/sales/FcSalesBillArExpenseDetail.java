/*
 * Maps one row of table fc_sales_bill_ar_expense_detail, linking a sales settlement bill to a
 * receivable expense by id and bill number, along with its source outbound and order numbers.
 */
package com.valsalin.fc.model.entity.sales;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 销售结算单关联应收费用明细
 * </p>
 *
 */
@Data
@TableName("fc_sales_bill_ar_expense_detail")
public class FcSalesBillArExpenseDetail extends BaseDo implements Serializable {

    /**
     * Fixed serialization id; the same value in another class causes no clash.
     */
    private static final long serialVersionUID = 2908427418058479638L;

    /**
     * 销售结算单ID
     */
    private Long fcSalesBillId;

    /**
     * 与应收挂钩的总费用
     */
    private Long fcArExpenseId;

    /**
     * 应收单号
     */
    private String fcArExpenseBillNo;

    /**
     * 原出库单号
     */
    private String sourceBillNo;

    /**
     * 源订单号
     */
    private String customerOrderCode;
}

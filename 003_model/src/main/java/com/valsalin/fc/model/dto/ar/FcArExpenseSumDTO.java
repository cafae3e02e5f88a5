/*
 * Totals for receivable expenses, kept as BigDecimal amounts, paired with the count and numbers of
 * the source orders they came from.
 */
package com.valsalin.fc.model.dto.ar;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class FcArExpenseSumDTO implements Serializable {

    /**
     * 未开票费用/未开票金额/销售中
     */
    private BigDecimal notInvoiceMoney;

    /**
     * 已收款金额/可退款金额/已完成
     */
    private BigDecimal yetReceiveMoney;

    /**
     * 来源订单数量
     */
    private Integer orderCount;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源订单号组合，如“#2212080063#2212080094”
     */
    private String sourceBillNoOrder;

    /**
     * 来源订单号list
     */
    private List<String> sourceBillNoOrderList;
}

/*
 * Pairs a source bill number and settlement item id with a price and an amount.
 */
package com.valsalin.fc.model.dto.ar;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The equals method that Lombok generates compares BigDecimal fields with BigDecimal.equals, so
 * 1.0 and 1.00 are not equal.
 */
@Data
public class FcArExpenseForOmsDTO {
    /**
     * 原始单据编号（子订单号）
     */
    private String sourceBillNo;

    /**
     * 结算单明细ID
     */
    private String itemsId;
    /**
     * 结算价格
     */
    private BigDecimal settlementPrice;
    /**
     * 结算金额
     */
    private BigDecimal settlementMoney;
}

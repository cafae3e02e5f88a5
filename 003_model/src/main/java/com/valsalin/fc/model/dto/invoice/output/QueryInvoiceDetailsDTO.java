/*
 * Holds one invoice detail line as plain data, with amounts, item and tax details, and invoice
 * number and code strings, and no logic of its own.
 */
package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok adds accessors, equals, hashCode and toString over every field, so any new field also
 * joins equality.
 */
@Data
public class QueryInvoiceDetailsDTO {

    private Long fcOutputInvoiceId;

    private Long fcArExpenseId;

    /**
     * 明细行开票金额
     */
    private BigDecimal invoiceMoney;

    /**
     *明细行红冲可抵扣金额
     */
    private BigDecimal redDeductibleMoney;

    /**
     *明细行未红冲可抵扣金额
     */
    private BigDecimal notRedDeductibleMoney;

    /**
     * 物品名称
     */
    private String invoiceItemName;

    /**
     *税率
     */
    private String taxRate;

    /**
     * 商品税收分类名称
     */
    private String taxCode;

    /**
     * 发票号
     */
    private String invoiceIds;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票代码列表
     */
    private String invoiceCodes;

    /**
     * 发票号列表
     */
    private String invoiceNo;


}

/*
 * Mutable holder for one invoice detail line linked to a receivable expense id. Lombok @Data
 * generates its accessors, equals, hashCode and toString, and its @NotNull rules apply only when
 * Bean Validation is invoked.
 */
package com.valsalin.fc.model.dto.invoice.output;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class FcOutputInvoiceDetailSaveDTO {

    private Long id;

    @NotNull(message = "应收费用明细id不能为空")
    private Long fcArExpenseId;

    /**
     * Only null is rejected, so zero or negative amounts pass validation.
     */
    @NotNull(message = "本次开票金额不能为空")
    private BigDecimal invoiceMoney;

    private String invoiceItemName;

    private String taxRate;

    private String taxCode;

    private BigDecimal invoiceNum;

    private String psSkuCode;

    private String sourceSkuCode;

    private Long psSkuId;

    private String psUnit;

    private String psSpecValue;

    private String psSpuClassify;

    private BigDecimal psCounterPrice;

    private BigDecimal settlementMoney;

    private String mdmExpenseName;

    private String billNo;

    private String sourceBill;

}

/*
 * Holds the receivable expense ids to invoice together with invoice, tax, remark and move-out
 * fields; only the id list is constrained, and only when a caller runs Bean Validation.
 */
package com.valsalin.fc.model.dto.ar;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.Data;

import java.util.List;

@Data
public class FcArExpenseInvoiceDTO {

    @Valid
    @NotNull(message = "应收费用明细不能为空")
    @Size(min = 1, message = "应收费用明细不能为空")
    private List<Long> fcArExpenseIdList;

    /**
     * 发票id
     */
    private Long invoiceId;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 发票名
     */
    private String invoiceName;

    /**
     * 税号
     */
    private String taxCode;

    /**
     * 税率
     */
    private String taxRate;

    /**
     * 备注
     */
    private String remark;

    /**
     * 移出开票明细
     */
    private String isInvoice;

    private String moveReason;

}

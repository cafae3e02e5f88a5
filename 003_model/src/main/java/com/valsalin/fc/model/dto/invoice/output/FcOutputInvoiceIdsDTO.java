/*
 * Request holder for a batch of invoice ids plus optional rule, user and limit settings. Lombok
 * @Data supplies accessors and equality, and only the id list carries validation constraints.
 */
package com.valsalin.fc.model.dto.invoice.output;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class FcOutputInvoiceIdsDTO {

    @NotNull(message = "销项发票id不能为空")
    @Size(min = 1, message = "销项发票id不能为空")
    private List<Long> ids;
    private String isMergeOrder;

    private String invoiceRule;
    private String invoiceRemarkRule;
    private String apportionRule;
    private Long settlementInvoiceId;
    private Boolean isApply;

    private String clerk;
    private String createUserName;
    private Long createUserId;

    private String invoiceSource;
    private String invoicingMethod;

    private BigDecimal maxInvoiceMoney;

    private List<String> expenseNameList;

    private String checker;

}

/*
 * Holds the settlement type, settlement id and invoice kind chosen for a blue invoice request;
 * Bean Validation checks them.
 */
package com.valsalin.fc.model.dto.invoice.output;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

/**
 * 选择要申请蓝票的信息参数
 */
@Data
public class SelectBlueInvoiceDTO {

    /**
     * Empty and whitespace-only strings fail here, as well as null.
     */
    @NotBlank(message = "结算对象类型不能为空")
    private String settlementType;

    /**
     * Only null fails; zero or negative ids still pass.
     */
    @NotNull(message = "结算对象id不能为空")
    private Long settlementId;

    @NotBlank(message = "发票种类不能为空")
    private String invoiceLine;

}

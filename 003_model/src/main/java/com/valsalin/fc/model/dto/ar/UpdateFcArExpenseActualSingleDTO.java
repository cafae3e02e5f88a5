/*
 * Request data pairing a source bill number with actualSingle details, invoice data and ids.
 */
package com.valsalin.fc.model.dto.ar;

import jakarta.validation.constraints.NotBlank;
import lombok.Data;

import java.util.List;

@Data
public class UpdateFcArExpenseActualSingleDTO {

    /**
     * Bean Validation rejects null, empty or whitespace-only values with the given message.
     */
    @NotBlank(message = "来源单据编号不能为空")
    private String sourceBillNo;

    /**
     * 实际单编号
     */
    private String actualSingle;
    /**
     * 实际单id
     */
    private Long actualSingleId;

    private String actualSingleType;

    private FcOrderInfoInvoiceDTO fcOrderInfoInvoiceDTO;

    private List<Long> ids;
}

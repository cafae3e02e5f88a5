/*
 * Describes one adjustment to a receivable expense: the expense id, this adjustment's amount, and
 * the settlement amount and unit price that result from it.
 */
package com.valsalin.fc.model.dto.ar;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class FcArExpenseAdjustDetailsDTO {

    /**
     * 应收费用id
     */
    @NotNull(message = "应收费用id不能为空")
    private Long fcArExpenseId;

    /**
     * 本次调整金额
     */
    @NotNull(message = "本次调整金额不能为空")
    private BigDecimal thisTimeAdjustMoney;

    /**
     * 调整后结算金额
     */
    @NotNull(message = "调整后结算金额不能为空")
    private BigDecimal afterAdjustSettlementMoney;

    /**
     * 调整后结算单价
     */
    @NotNull(message = "调整后结算单价不能为空")
    private BigDecimal afterAdjustSettlementPrice;

    /**
     * 调整原因
     */
    private String adjustReason;

}

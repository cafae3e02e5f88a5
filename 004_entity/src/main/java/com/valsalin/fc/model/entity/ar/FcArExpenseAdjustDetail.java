/*
 * Holds one detail line of a receivable adjustment, linking the header through fcArExpenseAdjustId
 * to a receivable record through fcArExpenseId. Each line carries the amount adjusted this time,
 * the settlement price and amount after adjustment, and a reason.
 */
package com.valsalin.fc.model.entity.ar;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 应收调整明细
 * </p>
 *
 */
@Data
public class FcArExpenseAdjustDetail extends BaseDo implements Serializable {

    /**
     * Changing this value makes older serialized detail objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 应收调整Id
     */
    private Long fcArExpenseAdjustId;

    /**
     * 应收管理Id
     */
    private Long fcArExpenseId;

    /**
     * 本次调整金额
     */
    private BigDecimal thisTimeAdjustMoney;

    /**
     * 调整后结算金额
     */
    private BigDecimal afterAdjustSettlementMoney;

    /**
     * 调整后结算单价
     */
    private BigDecimal afterAdjustSettlementPrice;

    /**
     * 调整原因
     */
    private String adjustReason;
}

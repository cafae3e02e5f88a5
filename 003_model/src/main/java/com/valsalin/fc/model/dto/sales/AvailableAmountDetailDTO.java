/*
 * Holds one available amount keyed by fcFrRegisterId.
 */
package com.valsalin.fc.model.dto.sales;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * 可用金额明细
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class AvailableAmountDetailDTO {
    private Long fcFrRegisterId;

    /**
     * No constraints, so either field may be null.
     */
    private BigDecimal availableAmount;
}

/*
 * Reports the available and frozen amounts held under one fcFrRegisterId.
 */
package com.valsalin.fc.api.model.vo.account;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class FcAccountAmountVO {

    private Long fcFrRegisterId;

    private BigDecimal availableAmount;

    private BigDecimal frozenAmount;
}

/*
 * Row that pairs a currency with its points exchange rate, kept as BigDecimal so the decimals stay
 * exact.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 积分汇率
 */
@Data
public class FcIntegrateExchangeRateQueryVO {

    private Long id;

    /**
     * 币别
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;

}

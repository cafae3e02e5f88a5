package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 积分汇率
 */
@Data
public class FcIntegrateExchangeRateQueryDTO {

    /**
     * 主键
     */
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

package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 平台账户类型及汇率
 */
@Data
public class FcPlatformRateDTO {

    /**
     * 平台账户id
     */
    private Long id;

    /**
     * 账户类型编码
     */
    private String code;

    /**
     * 账户类型
     */
    private String type;

    /**
     * 币别
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;
}

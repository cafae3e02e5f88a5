/*
 * Platform account summary joined with an exchange rate: code, type, style, status, currency, use
 * ratio and rate, with the ratio and rate held as BigDecimal.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 平台账户汇率
 */
@Data
public class FcPlatformRateVO {

    private Long id;

    /**
     * 账户编码
     */
    private String code;

    /**
     * 账户类型
     */
    private String type;

    private String accountStyle;

    private String accountStatus;

    private String currency;

    /**
     * 使用比例
     */
    private BigDecimal useRatio;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;

}

/*
 * Carries one currency exchange rate for API responses: a validity window from startTime to
 * endTime, the from-side and reach-side currencies with their ids and display fields, and the rate
 * between them. For example, with exchangeRate 7.25, an amount of 10 in the from currency
 * corresponds to 72.5 in the reach currency.
 */
package com.valsalin.fc.api.model.vo.basic;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class FcCurrencyExchangeRateVO {

    private Long id;

    /**
     * 生效时间
     */
    private Date startTime;

    /**
     * 失效时间
     */
    private Date endTime;

    /**
     * 目标币别id
     */
    private Long currencyFromId;

    /**
     * 目标币别-编码(目标币)
     */
    private String fromInternalCode;

    /**
     * 目标币别-币别(目标币)
     */
    private String fromCurrencyCode;

    /**
     * 目标币别-英文名称(目标币)
     */
    private String fromCurrencyName;
    /**
     * 目标币别-币别符号(目标币)
     */
    private String fromCurrencySymbol;
    /**
     * 目标币别-状态(目标币)：0：无效 1：有效
     */
    private Integer fromStatus;

    /**
     * 目标币别id
     */
    private Long currencyReachId;

    /**
     * 目标币别-编码(转换币)
     */
    private String reachInternalCode;
    /**
     * 目标币别-币别(转换币)
     */
    private String reachCurrencyCode;
    /**
     * 目标币别-英文名称(转换币)
     */
    private String reachCurrencyName;
    /**
     * 目标币别-币别符号(转换币)
     */
    private String reachCurrencySymbol;

    /**
     * Status of the reach-side currency, the counterpart of fromStatus.
     */
    private Integer reachStatus;

    /**
     * 1个目标币折合多少个转换币
     */
    private BigDecimal exchangeRate;

    /**
     * 备注
     */
    private String remark;
}

/*
 * Holds one exchange rate between a from-currency and a reach-currency, with each side's id,
 * codes, name, symbol and status stored as flat fields. It also has an id list and Min/Max pairs
 * beside the start time, end time and rate. Lombok @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.valsalin.fc.model.dto.basic;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 币种汇率
 */
@Data
public class FcCurrencyExchangeRateDTO {

    private Long id;

    /**
     * ids sits beside the single id, and nothing in the class ties the two together.
     */
    private List<Long> ids;

    /**
     * 生效时间
     */
    private Date startTime;

    /**
     * The Min/Max pairs are plain fields, so no code here requires a min to be at or before its
     * max.
     */
    private Date startTimeMin;

    private Date startTimeMax;

    /**
     * 失效时间
     */
    private Date endTime;

    private Date endTimeMin;

    private Date endTimeMax;

    /**
     * 出发币种id
     */
    private Long currencyFromId;

    /**
     * 出发币种内部编码
     */
    private String fromInternalCode;

    /**
     * 出发币种code
     */
    private String fromCurrencyCode;
    /**
     * 出发币种名称
     */
    private String fromCurrencyName;
    /**
     * 出发币种符号
     */
    private String fromCurrencySymbol;
    /**
     * 出发币种状态
     */
    private Integer fromStatus;

    /**
     * 到达币种id
     */
    private Long currencyReachId;
    /**
     * 到达币种内部编码
     */
    private String reachInternalCode;
    /**
     * 到达币种code
     */
    private String reachCurrencyCode;
    /**
     * 到达币种名称
     */
    private String reachCurrencyName;
    /**
     * 到达币种符号
     */
    private String reachCurrencySymbol;
    /**
     * 到达币种状态
     */
    private Integer reachStatus;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;

    private BigDecimal exchangeRateMin;

    private BigDecimal exchangeRateMax;

    /**
     * 备注
     */
    private String remark;

    /**
     * 汇率明细状态
     */
    private Integer exchangeRateStatus;

}

/*
 * Carries a settlement ratio with its ratio type and benchmark price type as integer codes plus a
 * display name for each, with Lombok @Data generating accessors.
 */
package com.valsalin.fc.model.dto.basic;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class FcSettlementStrategyBasicDto {

    /**
     * 比例类型
     */
    private Integer ratioType;

    /**
     * 基准价格类型
     */
    private Integer benchmarkPriceType;

    /**
     * 比例
     */
    private BigDecimal ratio;

    /**
     * 比例类型名称
     */
    private String ratioTypeName;

    /**
     * 基准价格类型名称
     */
    private String benchmarkPriceTypeName;
}

/*
 * Holds one settlement strategy rule: benchmark price type, ratio and ratio type, optional goods
 * code and formula key. It is Serializable, so instances can pass through Java serialization.
 */
package com.valsalin.fc.api.model.vo.basic;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class FcSettlementStrategyCommonVO implements Serializable {

    /**
     * A fixed id keeps deserialization of earlier serialized instances working; changing it makes
     * those instances fail to load.
     */
    private static final long serialVersionUID = 5117688852238569812L;

    private Long id;
    /**
     * 结算策略id
     */
    private Long settlementId;

    /**
     * 基准价格类型：1零售 2特价 3团购 4拓货
     */
    private Integer benchmarkPriceType;

    /**
     * 比率
     */
    private BigDecimal ratio;

    /**
     * 商品编码 店铺商品编码
     */
    private String goodCode;

    /**
     * 比率类型
     */
    private Integer ratioType;

    /**
     * 备注；description为自定义时的描述
     */
    private String remark;

    private String name;

    /**
     * 结算公式key
     */
    private String settlementFormula;
}

/*
 * Holds one goods line of a settlement strategy, linking a settlement record id to a goods id,
 * name and code, with a remark and bill number; Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.valsalin.fc.model.dto.basic;

import lombok.Data;

/**
 * (FcSettlementStrategyGoodItem-DTO)
 *
 */
@Data
public class FcSettlementStrategyGoodItemDto extends FcSettlementStrategyBasicDto {
    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private Long id;

    /**
     * 结算档案id
     */
    private Long settlementId;

    /**
     * 商品档案id
     */
    private Long goodId;

    /**
     * 商品名称
     */
    private String goodName;

    /**
     * 商品编号
     */
    private String goodCode;

    /**
     * 备注
     */
    private String remark;

    /**
     * 单据编号
     */
    private String billNo;






}

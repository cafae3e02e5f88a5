package com.valsalin.fc.model.dto.basic;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * (FcSettlementStrategyBrandItem-DTO)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcSettlementStrategyBrandItemDto extends FcSettlementStrategyBasicDto {

    /**
     * id
     */
    private Long id;

    /**
     * 结算档案id
     */
    private Long settlementId;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 品牌id
     */
    private Long brandId;

    /**
     * 品牌编码
     */
    private String brandCode;

    /**
     * 品牌名称
     */
    private String brandName;

    /**
     * 备注
     */
    private String remark;
}

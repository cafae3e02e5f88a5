/*
 * Holds one settlement strategy item, tying a settlement record id to integer gift and type codes
 * plus a remark; only getters and setters are generated, with no equals or toString.
 */
package com.valsalin.fc.model.dto.basic;

import lombok.Getter;
import lombok.Setter;

/**
 * (FcSettlementStrategyItem-DTO)
 *
 */
@Getter
@Setter
public class FcSettlementStrategyItemDto extends FcSettlementStrategyBasicDto {
    private static final long serialVersionUID = 1L;

		/**
	 * id
	 */
    private Long id;

		/**
	 * 结算档案Id
	 */
    private Long settlementId;

		/**
	 * 是否赠品
	 */
    private Integer isGift;

		/**
	 * 类型
	 */
    private Integer type;

		/**
	 * 备注
	 */
    private String remark;



}

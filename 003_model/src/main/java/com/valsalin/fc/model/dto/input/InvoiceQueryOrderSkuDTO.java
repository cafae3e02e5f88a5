/*
 * Identifies one order item line by its sku id and item id, with combination and gift flags held
 * as strings.
 */
package com.valsalin.fc.model.dto.input;

import lombok.Data;

/**
 * Lombok equality compares all four fields.
 */
@Data
public class InvoiceQueryOrderSkuDTO {
	/**
	 * 商品ID,前端复选框默认传
	 */
	private Long skuId;

	/**
	 * 是否组合明细
	 */
	private String isCompositionDetails;

	/**
	 * 是否赠品
	 */
	private String isGift;

	/**
	 * 明细ID
	 */
	private String itemsId;

}

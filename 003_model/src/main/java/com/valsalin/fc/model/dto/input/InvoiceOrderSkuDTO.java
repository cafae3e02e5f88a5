package com.valsalin.fc.model.dto.input;

import lombok.Data;

/**
 * The flags are strings, with isInvoice and isCompositionDetails using "0" and "1". The same skuId
 * can appear on several lines, so itemsId tells them apart.
 */
@Data
public class InvoiceOrderSkuDTO {
	/**
	 * 商品ID,前端复选框默认传
	 */
	private Long skuId;

	/**
	 * 是否开票0：否；1：是
	 */
	private String isInvoice;

	/**
	 * 发票行号
	 */
	private String invoiceLine;

	/**
	 * 是否组合明细 0非组合明细；1 组合明细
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

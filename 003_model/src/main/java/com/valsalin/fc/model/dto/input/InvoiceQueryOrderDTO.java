/*
 * Groups a trade order number with its item lines, each held as an InvoiceQueryOrderSkuDTO.
 */
package com.valsalin.fc.model.dto.input;

import lombok.Data;

import java.util.List;

@Data
public class InvoiceQueryOrderDTO {
	/**
	 * 中台订单号
	 */
	private String tradeOrderNo;

	/**
	 * 商品明细
	 */
	private List<InvoiceQueryOrderSkuDTO> skuList;
}

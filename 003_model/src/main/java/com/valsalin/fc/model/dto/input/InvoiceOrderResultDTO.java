/*
 * Pairs a trade order number with its per-item invoicing results, one InvoiceOrderSkuDTO for each
 * item.
 */
package com.valsalin.fc.model.dto.input;

import lombok.Data;

import java.util.List;

@Data
public class InvoiceOrderResultDTO {
	/**
	 * 中台订单号
	 */
	private String tradeOrderNo;

	/**
	 * 商品开票明细
	 */
	private List<InvoiceOrderSkuDTO> skuInvoiceList;
}

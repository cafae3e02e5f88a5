package com.valsalin.fc.api.model.vo.input;

import java.util.List;

import lombok.Data;

/**
 * 销售订单详情
 */
@Data
public class InvoiceOrderResultVO {

    /**
     * 交易单号
     */
    private String tradeOrderNo;

    /**
     * 商品列表
     */
    private List<InvoiceOrderSkuVO> skuInvoiceList;

}

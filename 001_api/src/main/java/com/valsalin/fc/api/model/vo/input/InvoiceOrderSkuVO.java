package com.valsalin.fc.api.model.vo.input;

import lombok.Data;

/**
 * 销售交易列表
 */
@Data
public class InvoiceOrderSkuVO {
    /**
     * 商品id
     */
    private Long skuId;

    /**
     * 是否开票
     */
    private String isInvoice;

    /**
     * 开票行号/折扣行号
     */
    private String invoiceLine;

    /**
     * 是否套件明细
     */
    private String isCompositionDetails;

    /**
     * 是否赠品
     */
    private String isGift;

    /**
     * 交易单号关联id
     */
    private String itemsId;

}

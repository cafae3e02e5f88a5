/*
 * Invoicing info for one order: order id and code, whether it may be invoiced (the string 0 or 1),
 * after-sale status and remark.
 */
package com.valsalin.fc.api.model.vo.invoice;

import lombok.Data;

/**
 * 订单开票信息
 */
@Data
public class FcOrderInfoInvoiceVO {

    private Long id;

    /**
     * 订单id
     */
    private Long ocOrderInfoId;

    /**
     * 订单编号
     */
    private String ocOrderInfoCode;

    /**
     * 是否开票 0否 1是
     */
    private String isInvoice;

    /**
     * 订单售后状态
     */
    private String orderSalesAfterStatus;

    /**
     * 开票备注
     */
    private String remark;

}

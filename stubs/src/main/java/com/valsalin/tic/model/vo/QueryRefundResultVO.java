// Stand-in for the tax-invoice service's refund query result.
package com.valsalin.tic.model.vo;

import lombok.Data;

@Data
public class QueryRefundResultVO {
    private String refundStatus;
    private String outTradeNo;
    private String refundFee;
}

// Stand-in for the tax-invoice service's refund result.
package com.valsalin.tic.model.vo;

import lombok.Data;

@Data
public class RefundResultVO {
    private String status;
    private String refundId;
    private String result;
}

// Stand-in for the oc service's client: order's invoice (OrderInfoInvoiceVO).
package com.valsalin.oc.api.model.vo;

import lombok.Data;

@Data
public class OrderInfoInvoiceVO {
    private Long orderInfoId;
}

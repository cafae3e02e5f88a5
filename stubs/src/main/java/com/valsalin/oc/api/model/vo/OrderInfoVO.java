// Stand-in for the oc service's client: order (OrderInfoVO).
package com.valsalin.oc.api.model.vo;

import java.util.Date;

import lombok.Data;

@Data
public class OrderInfoVO {
    private Long id;
    private String tradeOrderNo;
    private String orderStatus;
    private String payer;
    private String payerType;
    private String actualSingle;
    private String actualSingleType;
    private String orderSource;
    private Long psStoreId;
    private Date orderDate;
}

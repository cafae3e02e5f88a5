/*
 * Holds one order linked to an invoice: the amount that order takes from the invoice, the order's
 * actual amount, and hints for showing a negative amount and a customer label. Lombok @Data
 * generates the getters, setters, equals, hashCode and toString.
 */
package com.valsalin.fc.api.model.vo.invoice;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class CustomerOrderInfoInvoiceVO  {
    /**
     * Order number kept as text, next to the numeric id of the original customer order.
     */
    private String orderNo;

    /**
     * id：原始客户订单id
     */
    private Long id;
    /**
     * orderType：订单类目（销售订单：JYCK、退货退款单：SHTK)
     */
    private String orderType;
    /**
     * invoiceMoney：核销金额（本单占用该余额金额）
     */
    private BigDecimal invoiceMoney;
    /**
     * actualSingle：订单实际金额
     */
    private String actualSingle;
    /**
     * actualSingleType：订单实际金额为负数时标红展示
     */
    private String actualSingleType;
    /**
     * payer：客户信息
     */
    private String payer;
    /**
     * payerType：客户名称后面是否要显示标签：主体客户、非主体客户
     */
    private String payerType;
    /**
     * 开票时间
     */
    private Date billDate;
    /**
     * identityType：编辑的时候显示该标签
     */
    private String identityType;

}

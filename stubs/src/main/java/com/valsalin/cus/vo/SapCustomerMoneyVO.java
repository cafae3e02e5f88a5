// Stand-in for the cus service's client: customer's SAP account (SapCustomerMoneyVO).
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class SapCustomerMoneyVO {
    private String customerCode;
    private String customerName;
}

// Stand-in for the cus service's client: customer's salesman (CustomerSalesmanVO).
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerSalesmanVO {
    private Long cusCustomerId;
    private Long mdmSalesmanId;
}

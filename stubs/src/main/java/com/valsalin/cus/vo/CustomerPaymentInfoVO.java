// Stand-in for the cus service's client: customer payment account (CustomerPaymentInfoVO).
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerPaymentInfoVO {
    private Long cusCustomerId;
    private String accountName;
}

// Stand-in for the cus service's client: customer payment query (CustomerPaymentDTO).
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

@Data
public class CustomerPaymentDTO {
    private Long cusCustomerId;
}

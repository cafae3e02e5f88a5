// Stand-in for the cus service's client: customer query (CustomerQueryInfoDTO).
package com.valsalin.cus.model.dto.customer;

import java.util.List;

import lombok.Data;

@Data
public class CustomerQueryInfoDTO {
    private Long id;
    private Long cusCustomerId;
    private List<Long> cusCustomerIds;
    private Integer cusEnableStatus;
    private List<String> customerCodeList;
}

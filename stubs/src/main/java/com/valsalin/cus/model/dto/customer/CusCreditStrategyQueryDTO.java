// Stand-in for the cus service's client: credit strategy query (CusCreditStrategyQueryDTO).
package com.valsalin.cus.model.dto.customer;

import lombok.Data;

@Data
public class CusCreditStrategyQueryDTO {
    private Long cusCustomerId;
}

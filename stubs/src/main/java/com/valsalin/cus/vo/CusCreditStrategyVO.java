// Stand-in for the cus service's client: credit strategy (CusCreditStrategyVO).
package com.valsalin.cus.vo;

import java.util.List;

import lombok.Data;

@Data
public class CusCreditStrategyVO {
    private Integer type;
    private List<Long> customerIdList;
}

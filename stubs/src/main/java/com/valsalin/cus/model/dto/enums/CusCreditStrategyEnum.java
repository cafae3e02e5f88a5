// Stand-in for the cus service's client: credit strategy enums.
package com.valsalin.cus.model.dto.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

public interface CusCreditStrategyEnum {

    /**
     * 信用策略类型
     */
    @Getter
    @AllArgsConstructor
    enum TypeEnum {
        CUSTOMER_SUBJECT(1, "客户主体"),
        CUSTOMER(2, "客户");

        private final Integer code;
        private final String desc;
    }
}

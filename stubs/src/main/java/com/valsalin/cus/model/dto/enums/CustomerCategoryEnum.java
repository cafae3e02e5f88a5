// Stand-in for the cus service's client: customer categories.
package com.valsalin.cus.model.dto.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CustomerCategoryEnum {
    INTERNAL_COMPANY("A10", "内部公司");

    private final String code;
    private final String desc;
}

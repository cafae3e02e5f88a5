// Stand-in for the ps service's client: enable statuses.
package com.valsalin.ps.model.dto.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StatusEnums {
    NOT_ENABLED(1, "未启用"),
    ENABLED(2, "启用"),
    STOP_USING(3, "停用");

    private final Integer code;
    private final String desc;
}

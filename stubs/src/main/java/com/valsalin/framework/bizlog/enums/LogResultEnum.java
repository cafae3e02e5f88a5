// Stand-in for the maker's framework (com.valsalin.framework): outcome of a logged operation.
package com.valsalin.framework.bizlog.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum LogResultEnum {
    SUCCESS(1),
    FAILED(0);

    private final Integer result;
}

// Stand-in for the dynamic-form platform's request key names.
package com.valsalin.dynamicform.model.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum DynamicTableKey {
    TABLE_NAME("tableName"),
    JSON_DATA("jsonData");

    private final String code;
}

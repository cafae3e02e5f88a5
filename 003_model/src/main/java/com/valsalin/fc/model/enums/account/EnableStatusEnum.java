/*
 * Tracks whether something is not yet enabled ("1"), enabled ("2") or disabled ("3"), and maps a
 * code to its Chinese description.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

/**
 * 启用停用
 */
public enum EnableStatusEnum {

    NOT_ENABLED("1", "未启用"),

    ENABLE("2", "启用"),

    DISABLE("3", "停用"),
    ;

    private final String code;
    private final String describe;

    public static String getDescribeByCode(@NotNull String code) {
        for (EnableStatusEnum enableStatusEnum : EnableStatusEnum.values()) {
            if (enableStatusEnum.code.equals(code)) {
                return enableStatusEnum.describe;
            }
        }
        // Unknown and null codes both fall through to null, because the constant's code is the
        // receiver of equals.
        return null;
    }


    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }


    EnableStatusEnum(final String code, final String describe) {
        this.code = code;
        this.describe = describe;
    }
}

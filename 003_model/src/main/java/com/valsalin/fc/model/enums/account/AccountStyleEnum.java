/*
 * Classifies accounts as cash ("1"), points ("2") or rebate ("3"), and looks up the Chinese
 * description for a code.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

/**
 * 账户类型
 */
public enum AccountStyleEnum {

    CASH("1", "现金类"),

    INTEGRAL("2", "积分类"),

    REBATE("3", "返利类"),
    ;

    private final String code;
    private final String describe;

    public static String getDescribeByCode(@NotNull String code) {
        for (AccountStyleEnum accountStyleEnum : AccountStyleEnum.values()) {
            if (accountStyleEnum.code.equals(code)) {
                return accountStyleEnum.describe;
            }
        }
        // Unknown or null codes return null instead of throwing, so callers must check the result
        // before using it.
        return null;
    }


    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }


    AccountStyleEnum(final String code, final String describe) {
        this.code = code;
        this.describe = describe;
    }
}

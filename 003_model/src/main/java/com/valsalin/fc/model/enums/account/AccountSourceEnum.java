/*
 * Distinguishes whether an account belongs to a customer ("1") or a company ("2"), and maps a code
 * to its Chinese description.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

/**
 * 账户来源类型
 */
public enum AccountSourceEnum {

    CUSTOMER("1", "客户"),

    COMPANY("2", "公司"),
    ;

    private final String code;
    private final String describe;

    public static String getDescribeByCode(@NotNull String code) {
        for (AccountSourceEnum accountSourceEnum : AccountSourceEnum.values()) {
            if (accountSourceEnum.code.equals(code)) {
                return accountSourceEnum.describe;
            }
        }
        // Null when nothing matches. A null argument also ends here, because equals is called on
        // the constant's code.
        return null;
    }


    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }


    AccountSourceEnum(final String code, final String describe) {
        this.code = code;
        this.describe = describe;
    }
}

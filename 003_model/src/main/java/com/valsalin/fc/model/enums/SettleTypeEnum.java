/*
 * Lists the two settlement methods, cash ("1") and monthly closing ("2"), and maps a string code
 * to its Chinese description.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 结算方式枚举
 *
 */
public enum SettleTypeEnum {
    CASH("1", "现结"),
    MONTHLY_CLOSING("2", "月结");


    private final String code;
    private final String describe;

    SettleTypeEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public static String getSourceBillDesc(@NotNull String value) {
        for (SettleTypeEnum sourceBillEnum : SettleTypeEnum.values()) {
            if (sourceBillEnum.code.equals(value)) {
                return sourceBillEnum.describe;
            }
        }
        // Returned for any unknown code, and for null, because the constant's code is the receiver
        // of equals.
        return null;
    }


    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }
}

/*
 * Maps refund codes "1" (退货) and "2" (挂账) to labels; getSourceBillDesc scans the constants and
 * returns the label for an exact code match.
 */
package com.valsalin.fc.model.enums.invoice;

import jakarta.validation.constraints.NotNull;

/**
 * @Description：退款类型(1：退货 2：挂账)
 */


public enum RefundEnum {

    REFUND_ONLY("1", "退货"),
    DEDUCTION("2", "挂账"),

    ;

    private final String code;

    private final String describe;

    RefundEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    /**
     * A null or unknown code returns null, since equals is called on each constant's code.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (RefundEnum sourceBillEnum : RefundEnum.values()) {
            if (sourceBillEnum.code.equals(value)) {
                return sourceBillEnum.describe;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }
}

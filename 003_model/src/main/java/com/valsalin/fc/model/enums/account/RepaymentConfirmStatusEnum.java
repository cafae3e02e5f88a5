/*
 * Two-state confirmation status for repayments, with string codes "1" (unconfirmed) and "2"
 * (confirmed) plus Chinese labels, resolved from code to label by a static lookup.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

public enum RepaymentConfirmStatusEnum {

    UNCONFIRMED("1", "未确认"),
    CONFIRMED("2", "已确认");

    private final String code;
    private final String describe;

    /**
     * Linear scan over the two constants comparing by String.equals, so "1" returns "未确认"; a code
     * with extra spaces, an unknown code or null falls through and returns null.
     */
    public static String getDescribeByCode(@NotNull String code) {
        for (RepaymentConfirmStatusEnum repaymentConfirmStatusEnum : RepaymentConfirmStatusEnum.values()) {
            if (repaymentConfirmStatusEnum.code.equals(code)) {
                return repaymentConfirmStatusEnum.describe;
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

    private RepaymentConfirmStatusEnum(final String code, final String describe) {
        this.code = code;
        this.describe = describe;
    }

}

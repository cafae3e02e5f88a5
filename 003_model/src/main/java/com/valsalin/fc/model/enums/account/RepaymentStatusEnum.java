/*
 * Three-state repayment progress (none, partial, full), keyed by string codes "1" to "3" with
 * Chinese labels that the static lookup returns by code.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

public enum RepaymentStatusEnum {

    UN_REPAYMENT("1", "未还款"),
    PART_REPAYMENT("2", "部分还款"),
    REPAYMENT("3", "已还款");

    private final String code;
    private final String describe;

    /**
     * Walks the constants comparing codes exactly; "2" yields "部分还款", and any code outside "1" to
     * "3", or null, ends the loop without a match and returns null.
     */
    public static String getDescribeByCode(@NotNull String code) {
        for (RepaymentStatusEnum repaymentConfirmStatusEnum : RepaymentStatusEnum.values()) {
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

    private RepaymentStatusEnum(final String code, final String describe) {
        this.code = code;
        this.describe = describe;
    }

}

/*
 * Pairs each refund-type code string with a display label, and getSourceBillDesc turns a code back
 * into its label.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * <p>
 * 应收退款类型枚举
 * </p>
 *
 */
public enum ArRefundTypeEnum {

    REFUND_ONLY("1", "仅退款"),
    ON_ACCOUNT("2", "挂账"),
    DEDUCTION("3", "挂账退回"),
    ;
    private final String code;
    private final String describe;

    private ArRefundTypeEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }

    public static String getSourceBillDesc(@NotNull String value) {
        for (ArRefundTypeEnum sourceBillEnum : ArRefundTypeEnum.values()) {
            if (sourceBillEnum.code.equals(value)) {
                return sourceBillEnum.describe;
            }
        }
        return null;
    }
}

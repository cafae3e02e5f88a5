/*
 * Maps the two refund-handling codes, "1" and "2", to display text, and getSourceBillDesc turns a
 * stored code back into that text.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 收付款单关联退款类型
 */
public enum FrRefundTypeEnum {

    /**
     * 退款
     */
    RETURN_MONEY("1", "退款"),

    /**
     * 挂账
     */
    ON_ACCOUNT("2", "挂账");


    private final String code;
    private final String describe;

    FrRefundTypeEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    /**
     * Scans each constant and compares its code to the argument: getSourceBillDesc("2") returns
     * the on-account text, while "3" or null returns null.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (FrRefundTypeEnum sourceBillEnum : FrRefundTypeEnum.values()) {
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

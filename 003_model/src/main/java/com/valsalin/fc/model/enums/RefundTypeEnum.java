/*
 * Defines three refund kinds coded "1" to "3", with a lookup from code to display text.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 退款类型
 */
public enum RefundTypeEnum {

    /**
     * 仅退款
     */
    REFUND_ONLY("1", "仅退款"),
    /**
     * 退货退款
     */
    RETURN_REFUND("2", "退货退款"),
    /**
     * 挂账
     */
    DEDUCTION("3", "挂账");

    private final String code;
    private final String describe;

    RefundTypeEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    /**
     * These codes differ from FrRefundTypeEnum's: there "2" means on account, while here "2" is
     * return-and-refund and "3" is on account. A code must therefore be read with the enum it was
     * stored under.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (RefundTypeEnum sourceBillEnum : RefundTypeEnum.values()) {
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

/*
 * Splits orders into two codes, "1" for sales and sales returns together and "2" for everything
 * else, and maps a code back to its text.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 订单类型: 1-销售/销售退 2-其他
 */
public enum OrderTypeEnum {

    /**
     * 销售/销售退
     */
    SALE("1", "销售/销售退"),

    /**
     * 其他
     */
    OTHER("2", "其他");

    private final String code;
    private final String describe;

    OrderTypeEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    /**
     * Returns the description for an exact code match and null otherwise, so
     * getSourceBillDesc("3") yields null.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (OrderTypeEnum sourceBillEnum : OrderTypeEnum.values()) {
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

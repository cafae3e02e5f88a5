/*
 * Holds a single order-funds type, code "1" for bulk-purchase orders, and resolves that code to
 * its text.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 订单资金类型： 1-批采订单
 */
public enum OrderInfoTypeEnum {

    /**
     * 批采订单
     */
    SALE("1", "批采订单");

    private final String code;
    private final String describe;

    OrderInfoTypeEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    /**
     * With one constant the scan makes at most one comparison; every code other than "1", null
     * included, returns null.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (OrderInfoTypeEnum sourceBillEnum : OrderInfoTypeEnum.values()) {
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

/*
 * Two discount kinds for a payment application, Integer codes 1 and 2, each with a Chinese label
 * returned by the static lookup.
 */
package com.valsalin.fc.model.enums.apply;

import jakarta.validation.constraints.NotNull;

/**
 * @Description 优惠类型
 */
public enum  FcPaymentApplyDiscountTypeEnum {

    SERVICE_FEE(1,"返利"),
    CASHBACK(2,"服务费");

    private final Integer code;

    private final String describe;

    FcPaymentApplyDiscountTypeEnum(Integer code, String describe){
        this.code = code;
        this.describe = describe;
    }

    /**
     * Returns the label stored alongside the matching code, so 1 yields "返利" and 2 yields "服务费";
     * callers receive that label, not the constant name. An unknown value or null gives null.
     */
    public static String getDesc(@NotNull Integer value) {
        for (FcPaymentApplyDiscountTypeEnum sourceBillEnum : FcPaymentApplyDiscountTypeEnum.values()) {
            if (sourceBillEnum.code.equals(value)) {
                return sourceBillEnum.describe;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }

}

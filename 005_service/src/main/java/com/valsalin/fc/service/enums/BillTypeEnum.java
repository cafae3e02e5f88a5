/*
 * Maps the two sales bill kinds, customer and internal, to their integer codes 0 and 1, each with
 * a Chinese label.
 */
package com.valsalin.fc.service.enums;

/**
 * 销售账单类型
 */
public enum BillTypeEnum {
    CUSTOMER(0, "客户账单"),
    INTERNAL(1, "内部账单"),
    ;
    /**
     * The code is boxed, so compare stored values with equals and not ==.
     */
    private final Integer code;
    private final String desc;

    BillTypeEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * A single-constant enum holding code 1, which marks a collection bill as received offline,
 * together with its label.
 */
package com.valsalin.fc.service.enums;

/**
 * 是否线下收款单
 */
public enum OfflineTypeEnum {
    OFFLINE(1, "线下收款"),
    ;
    /**
     * The code is a boxed Integer, so a null stored value never equals it.
     */
    private final Integer code;
    private final String desc;

    OfflineTypeEnum(final Integer code, final String desc) {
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

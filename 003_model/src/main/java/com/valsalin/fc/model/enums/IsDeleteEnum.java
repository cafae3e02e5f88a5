/*
 * Maps the deletion flag to boxed Integer codes: ENABLE holds 1 with the deleted description, and
 * DISABLE holds 0 with the not-deleted description, so compare codes with equals.
 */
package com.valsalin.fc.model.enums;

/**
 * 是否删除：0-未删除，1-已删除
 */
public enum IsDeleteEnum {

    /**
     * 已删除
     */
    ENABLE(1, "已删除"),

    /**
     * 未删除
     */
    DISABLE(0, "未删除");

    private final Integer code;
    private final String describe;

    IsDeleteEnum(Integer code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }
}

/*
 * Defines two confirmation states keyed by string code; getEnum returns the constant itself rather
 * than its label.
 */
package com.valsalin.fc.model.enums;

public enum ConfirmStatusEnum {
    /**
     * 确认状态
     */
    UNCONFIRMED("1", "未确认"),
    CONFIRMED("2", "已确认"),

    ;

    private final String code;
    private final String desc;

    /**
     * Returns null for an unknown code or for null, because each code's equals(null) is false, so
     * callers need a null check before using the result.
     */
    public static ConfirmStatusEnum getEnum(String code) {
        for (ConfirmStatusEnum em : ConfirmStatusEnum.values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    private ConfirmStatusEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}

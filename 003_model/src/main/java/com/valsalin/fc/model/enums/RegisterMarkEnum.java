/*
 * Integer flag marking a registration record as abnormal (0) or normal (1), with a lookup back to
 * the constant.
 */
package com.valsalin.fc.model.enums;

public enum RegisterMarkEnum {

    NOT_INVOICE(0, "异常"),
    ALREADY_INVOICE(1, "正常");

    private Integer code;
    private String desc;

    /**
     * Uses Integer.equals, so any Integer equal to 1 finds ALREADY_INVOICE; null or any other
     * value returns null.
     */
    public static RegisterMarkEnum getEnum(Integer code) {
        for (RegisterMarkEnum em : RegisterMarkEnum.values()) {
            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    RegisterMarkEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}

/*
 * Expense scenes split by invoice state, "1" not yet invoiced and "2" already invoiced, with a
 * lookup from the string code to its constant.
 */
package com.valsalin.fc.service.enums;

public enum SceneEnum {
    NOT_INVOICE("1", "待开票费用"),
    ALREADY_INVOICE("2", "已开票费用"),
    ;
    private String code;
    private String desc;

    /**
     * The constant's code is the receiver of equals, so a null or unknown argument returns null.
     */
    public static SceneEnum getEnum(String code) {
        for (SceneEnum em : SceneEnum.values()) {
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

    SceneEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}

/*
 * Maps the two invoice-line codes to constants with a label; getEnum scans values() and returns
 * the matching constant, or null for an unknown or null code.
 */
package com.valsalin.fc.model.enums.invoice;

/**
 * 发票类型
 */
public enum InvoiceLineEnum {

    PLAIN_INVOICE("1", "电子增值税普通发票"),
    SPECIAL_INVOICE("2", "增值税专用发票"),

    ;

    private String code;

    private String desc;

    public static InvoiceLineEnum getEnum(String code) {
        for (InvoiceLineEnum em : InvoiceLineEnum.values()) {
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

    InvoiceLineEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;

    }
}

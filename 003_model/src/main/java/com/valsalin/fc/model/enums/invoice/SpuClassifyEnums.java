/*
 * Maps Integer product-class codes to descriptions and offers a linear lookup from code to
 * description.
 */
package com.valsalin.fc.model.enums.invoice;

/**
 * 商品分类：1-标品，2-非标品
 */
public enum SpuClassifyEnums {

    STANDARD(1, "标品"),

    NON_STANDARD(2, "非标品");

    private final Integer code;
    private final String desc;

    SpuClassifyEnums(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * 未知的编码返回null
     */
    public static String getDescByCode(Integer code) {
        // Scans every constant in turn. e.code.equals(code) is false for a null argument, so
        // getDescByCode(null) and getDescByCode(3) both return null, while getDescByCode(2)
        // returns the non-standard description.
        for (SpuClassifyEnums e : values()) {
            if (e.code.equals(code)) {
                return e.desc;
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
}

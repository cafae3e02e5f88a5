/*
 * Maps each benchmark price type to a Chinese display label and an integer code. Both lookup
 * directions scan values() in order and return null when nothing matches.
 */
package com.valsalin.fc.model.dto.basic;

public enum BenchmarkPriceTypeEnum {
    /**
     * Codes do not follow declaration order: CBJ is 1 while JSJ is 0. ordinal() cannot stand in
     * for getCode().
     */
    CBJ("成本价", 1),
    JSJ("结算价", 0),
    GHJ("供货价", 2),
    ZGJ("专柜价", 3),
    ;

    private String name;
    private int code;

    BenchmarkPriceTypeEnum(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public static String getName(int index) {
        for (BenchmarkPriceTypeEnum c : BenchmarkPriceTypeEnum.values()) {
            if (c.getCode() == index) {
                return c.name;
            }
        }
        return null;
    }

    public static BenchmarkPriceTypeEnum getCodeByName(String name) {
        for (BenchmarkPriceTypeEnum c : BenchmarkPriceTypeEnum.values()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Runs the same search by code, but as an instance method it must be called on an existing
     * constant; geByCode(3) returns ZGJ.
     */
    public BenchmarkPriceTypeEnum geByCode(int index) {
        for (BenchmarkPriceTypeEnum c : BenchmarkPriceTypeEnum.values()) {
            if (c.getCode() == index) {
                return c;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}

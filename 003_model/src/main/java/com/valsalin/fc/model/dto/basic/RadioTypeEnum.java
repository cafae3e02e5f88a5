/*
 * Pairs the two radio choices, capital discount (code 0) and settlement price (code 1), with
 * display names, and looks up constants by code or name.
 */
package com.valsalin.fc.model.dto.basic;

/**
 * @description 单选
 */
public enum RadioTypeEnum {
    /**
     * 资金折扣 结算价
     */
    ZJZK("资金折扣", 0),
    JSJ("结算价", 1);

    private String name;
    private int code;

    RadioTypeEnum(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Scans values() for a matching code, so getName(1) gives the settlement price label, and any
     * code other than 0 or 1 gives null.
     */
    public static String getName(int index) {
        for (RadioTypeEnum c : RadioTypeEnum.values()) {
            if (c.getCode() == index) {
                return c.name;
            }
        }
        return null;
    }

    /**
     * Matches the display name exactly; an unknown or null name returns null.
     */
    public static RadioTypeEnum getCodeByName(String name) {
        for (RadioTypeEnum c : RadioTypeEnum.values()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Being an instance method, it needs a constant to call it on, though the result depends only
     * on index.
     */
    public RadioTypeEnum geByCode(int index) {
        for (RadioTypeEnum c : RadioTypeEnum.values()) {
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

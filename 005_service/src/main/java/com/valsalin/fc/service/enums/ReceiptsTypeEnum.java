/*
 * Receipt payment types, online "1" and offline "2", with a lookup from the string code to its
 * constant.
 */
package com.valsalin.fc.service.enums;

public enum ReceiptsTypeEnum {
    ONLINE("1", "线上支付"),
    OFFLINE("2", "线下支付");
    private String code;
    private String desc;

    /**
     * A null or unmatched code returns null rather than throwing, so callers must check the
     * result.
     */
    public static ReceiptsTypeEnum getEnum(String code) {
        for (ReceiptsTypeEnum em : ReceiptsTypeEnum.values()) {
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

    ReceiptsTypeEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}

/*
 * Classifies orders as bulk (0) or online (1), with ERROR (-1) standing for an invalid rule.
 */
package com.valsalin.fc.model.enums;

public enum ServiceStrategyBusinessTypeEnum {

    BATCH_ORDER(0,"批采订单"),
    ONLINE_ORDER(1,"线上订单"),
    ERROR(-1,"无效规则");

    private final Integer code;
    private final String desc;

    /**
     * Never returns null: an unknown code or null falls through to ERROR, so callers test for
     * ERROR. getEnum(-1) also yields ERROR.
     */
    public static ServiceStrategyBusinessTypeEnum getEnum(Integer code) {
        for (ServiceStrategyBusinessTypeEnum em : ServiceStrategyBusinessTypeEnum.values()) {

            if (em.getCode().equals(code)) {
                return em;
            }
        }
        return ERROR;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    ServiceStrategyBusinessTypeEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}

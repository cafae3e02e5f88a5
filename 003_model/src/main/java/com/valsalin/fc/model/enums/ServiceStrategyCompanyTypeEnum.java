/*
 * Defines company types, supplier (1) and seller (2), with ERROR (-1) as the catch-all.
 */
package com.valsalin.fc.model.enums;

public enum ServiceStrategyCompanyTypeEnum {

    SUPPLY_COMPANY(1,"供货公司"),
    SALES_COMPANY(2,"销售公司"),
    ERROR(-1,"无效类型");

    private final Integer code;
    private final String desc;

    /**
     * Falls back to ERROR rather than null: getEnum(3) or getEnum(null) returns ERROR, since
     * Integer.equals(null) is false.
     */
    public static ServiceStrategyCompanyTypeEnum getEnum(Integer code) {
        for (ServiceStrategyCompanyTypeEnum em : ServiceStrategyCompanyTypeEnum.values()) {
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

    ServiceStrategyCompanyTypeEnum(final Integer code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}

/*
 * Lists the applications a lookup can belong to; each constant pairs a route path with a leading
 * slash (key) and a bare identifier (value), so MDM gives key "/mdm" and value "mdm".
 */
package com.valsalin.fc.model.enums;

/**
 * 应用路由：查询U8C对照关系视图时所属的应用
 */
public enum ApplicationRouteEnum {

    /**
     * 财务中心
     */
    FC("/fc", "fc"),

    /**
     * 主数据
     */
    MDM("/mdm", "mdm"),

    /**
     * 客户中心
     */
    CUS("/cus", "cus");

    /**
     * 应用路由
     */
    private final String key;
    /**
     * 应用标识
     */
    private final String value;

    ApplicationRouteEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

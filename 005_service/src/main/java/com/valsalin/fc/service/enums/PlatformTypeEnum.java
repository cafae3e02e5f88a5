/*
 * Holds platform codes as strings matching the dictionary item values. Only TWO, with code "2", is
 * defined.
 */
package com.valsalin.fc.service.enums;

/**
 * 所属平台，字典项：fc_platform_type
 */
public enum PlatformTypeEnum {
    TWO("2"),
    ;
    private final String code;

    PlatformTypeEnum(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

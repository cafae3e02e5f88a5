/*
 * Maps each document audit status to a string code "1" to "4" and a Chinese label, and
 * getDescribeByCode turns a stored code back into its label.
 */
package com.valsalin.fc.model.enums.sales;

import jakarta.validation.constraints.NotNull;

/**
 * 单据审核状态
 */
public enum AuditStatusEnum {


    WAIT_AUDIT("1", "未审核"),

    DO_AUDIT("2", "待审核"),

    REJECT_AUDIT("3", "审核驳回"),

    AUDITED("4", "已审核");


    private final  String code;

    private final  String describe;

    /**
     * Scans the constants and calls equals on each constant's own code, so a null argument matches
     * nothing and returns null, as does an unknown code such as "5".
     */
    public static String getDescribeByCode(@NotNull String code) {
        for (AuditStatusEnum checkStatusEnum : values()) {
            if (checkStatusEnum.getCode().equals(code)) {
                return checkStatusEnum.getDescribe();
            }
        }
        return null;
    }

    public String getCode() {
        return this.code;
    }

    public String getDescribe() {
        return this.describe;
    }

    AuditStatusEnum(final  String code, final String describe) {
        this.code = code;
        this.describe = describe;
    }

}

/*
 * Defines three receipt states and resolves a stored code to its text. The codes do not follow the
 * order of progress: fully received is "2" and partly received is "3".
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 收款状态: 1-未收 2-已收 3-部分已收
 */
public enum OfficialReceiptStatusEnum {

    /**
     * 未收
     */
    UN_RECEIPT("1", "未收"),


    /**
     * 已收
     */
    RECEIPTED("2", "已收"),

    /**
     * 部分已收
     */
    DEPT_RECEIPT("3", "部分已收");

    private final String code;
    private final String describe;

    OfficialReceiptStatusEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    /**
     * Same scan as the other getSourceBillDesc methods: "3" gives the partly-received text, and an
     * unknown code or null gives null.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (OfficialReceiptStatusEnum sourceBillEnum : OfficialReceiptStatusEnum.values()) {
            if (sourceBillEnum.code.equals(value)) {
                return sourceBillEnum.describe;
            }
        }
        return null;
    }


    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }
}

/*
 * Lists the four audit states in order, from unaudited ("1") through in review and rejected to
 * audited ("4"), and maps a code to its Chinese description.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

/**
 * 审核状态
 */
public enum CheckStatusEnum {

    WAIT_AUDIT("1", "未审核"),

    DO_AUDIT("2", "审核中"),

    REJECT_AUDIT("3", "审核驳回"),

    AUDITED("4", "已审核"),
    ;

    private final String code;
    private final String describe;

    public static String getDescribeByCode(@NotNull String code) {
        for (CheckStatusEnum checkStatusEnum : CheckStatusEnum.values()) {
            if (checkStatusEnum.code.equals(code)) {
                return checkStatusEnum.describe;
            }
        }
        // Null for any code outside "1" to "4", including null itself.
        return null;
    }


    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }


    CheckStatusEnum(final String code, final String describe) {
        this.code = code;
        this.describe = describe;
    }
}

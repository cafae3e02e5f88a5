/*
 * Two-state review status for recharges, stored as string codes "1" and "2" with a Chinese label,
 * and mapped back from code to label by a static lookup.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

public enum RechargeCheckStatusEnum {

    UN_REVIEWED("1", "未审核"),
    CHECKED("2", "已审核");

    private final String code;
    private final String describe;

    /**
     * Scans values() in declaration order and returns the label of the exact string match; "2"
     * gives "已审核", while "02", an unknown code or null yields null, since String.equals(null) is
     * false.
     */
    public static String getDescribeByCode(@NotNull String code) {
        for (RechargeCheckStatusEnum checkStatusEnum : RechargeCheckStatusEnum.values()) {
            if (checkStatusEnum.code.equals(code)) {
                return checkStatusEnum.describe;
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

    private RechargeCheckStatusEnum(final String code, final String describe) {
        this.code = code;
        this.describe = describe;
    }

}

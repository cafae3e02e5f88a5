/*
 * Lists the write-off states as code and label pairs, and getSourceBillDesc turns a stored code
 * into its label.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * <p>
 * 核销状态
 * </p>
 *
 */
public enum ChargeOffStatusEnum {

    UN_CHARGE_OFF("1", "未核销"),
    PART_CHARGE_OFF("2", "部分核销"),
    CHARGED_OFF("3", "已核销"),
    ;
    private final String code;
    private final String describe;


    private ChargeOffStatusEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Searches the three constants in order. For example, "2" returns the partial write-off label,
     * and any code outside "1" to "3", or null, returns null.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (ChargeOffStatusEnum sourceBillEnum : ChargeOffStatusEnum.values()) {
            if (sourceBillEnum.code.equals(value)) {
                return sourceBillEnum.describe;
            }
        }
        return null;
    }

}

/*
 * Lists the document types a receipt or payment can link to, each with a string code, and resolves
 * a code to its display text.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 收付款单关联单据类型
 */
public enum FrSourceBillTypeEnum {

    /**
     * 退货退款
     */
    RETURN_REFUND("3", "退货退款"),

    /**
     * 换货退款
     */
    EXCHANGE("5", "换货退款"),

    /**
     * 补货
     */
    REPLENISHMENT_GOODS("6", "补货"),

    /**
     * 退款不退货
     */
    RETURN_MONEY("7", "退款不退货"),

    /**
     * 仅退款（发货后）
     */
    ONLY_REFUND("11", "仅退款（发货后）");

    /**
     * Codes are not contiguous ("3", "5", "6", "7", "11"), so a number in a gap, such as "4", is
     * not a valid code here.
     */
    private final String code;
    private final String describe;

    FrSourceBillTypeEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    /**
     * Matching is exact string equality, so "011" or " 11" returns null rather than the text of
     * ONLY_REFUND; null input also returns null.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (FrSourceBillTypeEnum sourceBillEnum : FrSourceBillTypeEnum.values()) {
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

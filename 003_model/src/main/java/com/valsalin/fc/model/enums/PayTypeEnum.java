/*
 * Maps the payment-method codes "1" to "4" to display text. FcCommonEnum.PayWayEnum uses the same
 * four codes, but its lookup returns the constant, while this one returns text.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 支付方式 1-微信支付 2-支付宝支付 3-银行卡 4-挂账抵扣
 */
public enum PayTypeEnum {
    /**
     * 微信
     */
    WECHAT_PAY("1", "微信支付"),

    /**
     * 支付宝
     */
    ALI_PAY("2", "支付宝支付"),

    /**
     * 银行卡
     */
    BANK_ACCOUNT("3", "银行卡"),


    /**
     * 挂账抵扣
     */
    DEDUCTION("4", "挂账抵扣");

    private final String code;
    private final String describe;

    PayTypeEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    /**
     * Scans the four constants: getSourceBillDesc("4") returns the deduction text, and any other
     * input, null included, returns null.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (PayTypeEnum sourceBillEnum : PayTypeEnum.values()) {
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

/*
 * Lists actual payment methods, each with a string code, a Chinese name and a label for the
 * matching available-balance amount. Codes "1" to "3" are external payment channels and "4" to
 * "13" draw on balances. Two lookups scan the constants and return either the name or the balance
 * label for a code.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

/**
 * 实际支付方式
 */
public enum PayTypeEnum {

    /**
     * 非余额
     */

    WX_PAY("1", "微信", "微信支付金额"),

    ALI_PAY("2", "支付宝", "支付宝支付金额"),

    BANK_PAY("3", "银行卡", "银行卡支付金额"),

    /**
     * 余额
     */
    GZ("4", "挂账抵扣", "可用挂账金额"),

    XY("5", "信用抵扣", "可用信用金额"),

    JF("6", "积分抵扣", "可用积分抵扣金额"),

    NF("7", "返利账户", "可用返利金额"),

    XJ("8", "现金支付", "可用现金金额"),

    CYF("9", "次月返抵扣", "可用次月返金额"),

    BYF("10", "半月返抵扣", "可用半月返金额"),

    ZF("11", "周返抵扣", "可用周返金额"),

    JH("12", "进货折扣", "可用进货折扣金额"),

    BT("13", "差价补贴", "可用差价补贴金额"),
    ;

    /**
     * Codes "4" to "8" are the same strings AccountTypeEnum stores as payWay, so those payWay
     * values resolve here.
     */
    private final String code;
    private final String describe;
    private final String balanceDescribe;

    public static String getDescribeByCode(@NotNull String code) {
        for (PayTypeEnum payTypeEnum : PayTypeEnum.values()) {
            if (payTypeEnum.code.equals(code)) {
                return payTypeEnum.describe;
            }
        }
        return null;
    }

    /**
     * Works like getDescribeByCode but returns the balance label; for example, "6" gives
     * "可用积分抵扣金额". Unknown or null codes give null.
     */
    public static String getBalanceDescribeByCode(@NotNull String code) {
        for (PayTypeEnum payTypeEnum : PayTypeEnum.values()) {
            if (payTypeEnum.code.equals(code)) {
                return payTypeEnum.balanceDescribe;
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

    public String getBalanceDescribe() {
        return balanceDescribe;
    }


    PayTypeEnum(final String code, final String describe, final String balanceDescribe) {
        this.code = code;
        this.describe = describe;
        this.balanceDescribe = balanceDescribe;
    }
}

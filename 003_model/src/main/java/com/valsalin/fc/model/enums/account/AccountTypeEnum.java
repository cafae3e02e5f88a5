/*
 * Lists accounts per currency code, each with an account code, a Chinese account name, and the
 * payment method code and description used when that account pays. getCodeByCurrencyAndDesc finds
 * an account by currency plus account name and returns its account code or its payment method
 * code. getPayWayDescByCode maps an account code to the payment description.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

/**
 * 账户类型
 */
public enum AccountTypeEnum {

    GZ_RMB("GZRMB", "1", "挂账账户", "4", "挂账抵扣"),

    SY_RMB("XYRMB", "1", "信用账户", "5", "信用抵扣"),

    JF_RMB("JFRMB", "1", "积分账户", "6", "积分抵扣"),

    NF_RMB("NFRMB", "1", "返利账户", "7", "返利抵扣"),

    XJ_RMB("XJRMB", "1", "现金账户", "8", "现金支付"),

    GZ_USD("GZUSD", "2", "挂账账户", "4", "挂账抵扣"),

    SY_USD("XYUSD", "2", "信用账户", "5", "信用抵扣"),

    JF_USD("JFUSD", "2", "积分账户", "6", "积分抵扣"),

    NF_USD("NFUSD", "2", "返利账户", "7", "返利抵扣"),

    XJ_USD("XJUSD", "2", "现金账户", "8", "现金支付"),
    ;

    private final String code;
    private final String currency;
    private final String accountType;
    /**
     * Payment method codes "4" to "8" are the same strings that PayTypeEnum uses for GZ through
     * XJ.
     */
    private final String payWay;
    private final String payWayDesc;

    /**
     * For example, currency "2" with "信用账户" matches SY_USD and returns "XYUSD" when isCode is
     * true, else "5". The first match in declaration order wins.
     */
    public static String getCodeByCurrencyAndDesc(@NotNull String currency, @NotNull String accountType, boolean isCode) {
        for (AccountTypeEnum accountTypeEnum : AccountTypeEnum.values()) {
            if (accountTypeEnum.currency.equals(currency) && accountTypeEnum.accountType.equals(accountType)) {
                if (isCode) {
                    return accountTypeEnum.code;
                }
                return accountTypeEnum.payWay;
            }
        }
        // A miss yields the marker string "WITHOUT" rather than null, unlike getPayWayDescByCode.
        return "WITHOUT";
    }

    public static String getPayWayDescByCode(@NotNull String code) {
        for (AccountTypeEnum accountTypeEnum : AccountTypeEnum.values()) {
            if (accountTypeEnum.code.equals(code)) {
                return accountTypeEnum.payWayDesc;
            }
        }
        return null;
    }


    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPayWayDesc() {
        return payWayDesc;
    }


    AccountTypeEnum(final String code, final String currency, final String accountType, final String payWay, final String payWayDesc) {
        this.code = code;
        this.currency = currency;
        this.accountType = accountType;
        this.payWay = payWay;
        this.payWayDesc = payWayDesc;
    }
}

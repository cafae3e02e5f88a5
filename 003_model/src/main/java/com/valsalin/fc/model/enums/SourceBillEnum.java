/*
 * Enumerates the kinds of source document a record can come from, keyed by a string code with a
 * Chinese description. A code is resolved to its description by a linear scan of the constants.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

public enum SourceBillEnum {
    SALE("1", "批发订单"),
    RETURN("2", "批发退款订单"),
    RETURN_REFUND("3", "批发售后订单"),
    HANDWORK("4", "手工创建"),
    PR_REGISTER("8", "预收登记"),
    /**
     * The same meaning can carry a different code than in SourceBillTypeEnum. Here "9" is the
     * sales bill and "13" the received-payment registration, while there "13" is the sales bill. A
     * stored code must therefore be resolved against the enum it came from.
     */
    SALES_BILL("9", "销售账单"),
    CREDIT_BILL("10", "信用账单"),
    ACCOUNT_RECHARGE("11", "账户充值"),
    ACCOUNT_ADJUST("12", "账户调账"),
    FR_REGISTER("13", "实收登记"),
    PR_EXPENSE("16", "销售应收"),
    RETURN_BILL("19", "退款申请单"),
    ONLINE_TRADE_ORDER("20", "在线交易订单"),
    MALL_SALE("21", "代发订单"),
    MALL_REFUND("22", "代发售后订单"),
    MALL_RETURN("23", "代发退款订单"),
    RETAIL_ORDERS("30", "零售订单"),
    RETAIL_REFUND_ORDERS("31", "零售退货订单"),
    EXPENSE_ADJUST("40", "销售应收调整单"),
    INTEGRAL_EXPIRE("98", "积分过期"),
    EXCEPTION_ADJUST("99", "异常调整");

    private final String code;
    private final String describe;

    SourceBillEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public static String getSourceBillDesc(@NotNull String code) {
        for (SourceBillEnum sourceBillEnum : SourceBillEnum.values()) {
            if (sourceBillEnum.code.equals(code)) {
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

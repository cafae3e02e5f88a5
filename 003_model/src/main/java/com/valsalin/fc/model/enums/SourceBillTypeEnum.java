/*
 * Enumerates source document sub-types by string code with a Chinese description: sale kinds,
 * after-sale kinds, account operations and others. A code is resolved to its description by
 * scanning the constants in declaration order.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

public enum SourceBillTypeEnum {
    NORMAL_SALE("1", "正常销售"),
    TWO_C_ORDER("2", "2C订单"),
    IAP("3", "内购"),
    SAMPLES_SUPPORT("4", "样品支持"),
    MARKETING("5", "市场推广"),
    EXCRETE_DISPATCH_BILL("6", "拆发货单"),
    WHOLESALE("7", "一件代发"),
    EXCHANGE_GOODS("8", "换货单"),
    REPLENISHMENT("9", "补货单"),
    CREDIT_BILL("10", "信用账单"),
    ACCOUNT_RECHARGE("11", "账户充值"),
    ACCOUNT_ADJUST("12", "账户调账"),
    /**
     * These codes differ from SourceBillEnum for the same meanings. Here "13" is the sales bill
     * and "14" the received-payment registration, where SourceBillEnum uses "9" and "13".
     */
    SALES_BILL("13", "销售账单"),
    FR_REGISTER("14", "实收登记"),
    PR_REGISTER("15", "预收登记"),
    PR_EXPENSE("16", "销售应收"),
    REFUND("17", "仅退款"),
    RETURN_BILL("19", "退款申请单"),
    ONLINE_TRADE_ORDER("20", "在线交易订单"),
    RETURN_REFUND("31", "退货退款"),
    EXCHANGE("32", "换货退款"),
    REPLENISHMENT_GOODS("33", "补货"),
    RETURN_MONEY("34", "退款不退货"),
    ONLY_RETURN_MONEY("36", "仅退款（发货后）"),
    PRE_SELL("40", "预售"),
    VIRTUAL("41", "虚拟"),
    HEADLESS_PART("42", "无头件"),
    CROSS_BORDER("43", "跨境"),
    EXPENSE_ADJUST("44", "应收调整单"),
    OTHER_EXPENSE("45", "其他应收费用"),
    INTEGRAL_EXPIRE("98", "积分过期"),
    ;

    private final String code;
    private final String describe;

    SourceBillTypeEnum(String code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public static String getSourceBillDesc(@NotNull String code) {
        for (SourceBillTypeEnum sourceBillTypeEnum : SourceBillTypeEnum.values()) {
            if (sourceBillTypeEnum.code.equals(code)) {
                return sourceBillTypeEnum.describe;
            }
        }
        // Unknown and null codes both end here, so callers get null rather than an exception and
        // must check for it.
        return null;
    }


    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }
}

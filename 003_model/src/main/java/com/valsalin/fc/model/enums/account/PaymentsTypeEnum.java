/*
 * Enumerates account operation types, such as transfers, freezes, refunds, recharges and
 * repayments, each with a string code and a Chinese description. It resolves a code to its
 * description.
 */
package com.valsalin.fc.model.enums.account;

import jakarta.validation.constraints.NotNull;

/**
 * 操作类型
 */
public enum PaymentsTypeEnum {

    TRANSFER("1", "转账"),
    WITHDRAW_TRANSFER("2", "撤销转账"),
    FREEZE("3", "冻结"),
    RELEASE_FREEZE("4", "释放冻结"),
    BILL_EXCHANGE("5", "订单交易"),
    BILL_PAY("6", "账单支付"),
    REFUND("7", "退款"),
    RECHARGE("8", "充值"),
    REVENUE("9", "收入"),
    EXPENSE("10", "支出"),
    ADJUST("11", "调账"),
    REPAYMENT("12", "还款"),
    CANCEL_REFUND("13", "撤销退款"),
    CREDIT_REFUND("14", "信用退款"),
    BILL_RECEIVE("15", "订单收货"),
    /**
     * Codes run from "1" to "15" and then jump to "20". Lookups use string equality, so "16" to
     * "19" return null.
     */
    CREDIT_REPAYMENT("20", "信用还款");

    private final String code;
    private final String desc;

    public static String getDescByCode(@NotNull String code) {
        for (PaymentsTypeEnum paymentsTypeEnum : PaymentsTypeEnum.values()) {
            if (paymentsTypeEnum.code.equals(code)) {
                return paymentsTypeEnum.desc;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    PaymentsTypeEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}

/*
 * Groups five receivable-bill enums that each pair an Integer value with a Chinese label:
 * operation type, overdue status, repayment status, customer confirmation status and invoicing
 * status. Every enum has the same shape. A static getDescByValue scans values() for an equal
 * Integer, and plain getters expose the two fields, so callers can store the number and look up
 * the label for display. The enums share no state and need no call order.
 */
package com.valsalin.fc.model.enums.sales;

import jakarta.validation.constraints.NotNull;

/**
 * @description: 应收账单枚举
 **/
public class FcSalesBillEnums {

    /**
     * 操作类型枚举
     */
    public enum OperatoinTypeEnum {

        /**
         * Values run 1 to 4, unlike the status enums below, which start at 0, so getDescByValue(0)
         * here returns null.
         */
        RECONCILIATION_INITIATE(1, "保存并发起账单"),

        AUDIT_COMMIT(2, "保存并提交审核"),

        AUDIT_BILLS(3, "保存并账单审核"),

        REPAYMENT_CONFIRMATION(4, "保存并还款确认");


        private final Integer value;

        private final String desc;

        /**
         * Uses Integer.equals rather than ==, so a boxed 3 matches even when it is not the cached
         * instance; null or an unmatched value returns null.
         */
        public static String getDescByValue(@NotNull Integer value) {
            for (OperatoinTypeEnum statusEnum : values()) {
                if (statusEnum.getValue().equals(value)) {
                    return statusEnum.getDesc();
                }
            }
            return null;
        }


        public Integer getValue() {
            return this.value;
        }

        public String getDesc() {
            return this.desc;
        }

        OperatoinTypeEnum(Integer value, String desc) {
            this.value = value;
            this.desc = desc;
        }

    }


    /**
     * 逾期状态枚举
     */
    public enum OverdueStatusEnum {

        /**
         * Lookup goes by number, so callers see the labels rather than the constant names:
         * getDescByValue(1) returns the overdue label "已逾期".
         */
        WAIT_REPAYMENT(0, "未逾期"),

        YET_REPAYMENT(1, "已逾期");


        private final Integer value;

        private final String desc;

        public static String getDescByValue(@NotNull Integer value) {
            for (OverdueStatusEnum statusEnum : values()) {
                if (statusEnum.getValue().equals(value)) {
                    return statusEnum.getDesc();
                }
            }
            return null;
        }


        public Integer getValue() {
            return this.value;
        }

        public String getDesc() {
            return this.desc;
        }

        OverdueStatusEnum(Integer value, String desc) {
            this.value = value;
            this.desc = desc;
        }

    }

    /**
     * 还款状态枚举
     */
    public enum RepaymentStatusEnum {

        /**
         * Codes 0 and 1 mark unpaid and paid. getDescByValue(0) returns "未还款", and
         * getDescByValue(2) returns null.
         */
        WAIT_REPAYMENT(0, "未还款"),

        YET_REPAYMENT(1, "已还款");


        private final Integer value;

        private final String desc;

        public static String getDescByValue(@NotNull Integer value) {
            for (RepaymentStatusEnum statusEnum : values()) {
                if (statusEnum.getValue().equals(value)) {
                    return statusEnum.getDesc();
                }
            }
            return null;
        }


        public Integer getValue() {
            return this.value;
        }

        public String getDesc() {
            return this.desc;
        }

        RepaymentStatusEnum(Integer value, String desc) {
            this.value = value;
            this.desc = desc;
        }

    }

    /**
     * 客户单据状态
     */
    public enum CusBillStatusEnum {

        /**
         * Codes 0 to 3 cover unconfirmed, under reconciliation, confirmed by the customer and
         * difference feedback.
         */
        WAIT_CONFIRM(0, "未确认"),

        CHECKING_ACCOUNTS(1, "对账中"),

        CUS_CONFIRM(2, "客户已确认"),

        DIFF_FEEDBACK(3, "差异反馈");


        private final Integer value;

        private final String desc;

        public static String getDescByValue(@NotNull Integer value) {
            for (CusBillStatusEnum statusEnum : values()) {
                if (statusEnum.getValue().equals(value)) {
                    return statusEnum.getDesc();
                }
            }
            return null;
        }


        public Integer getValue() {
            return this.value;
        }

        public String getDesc() {
            return this.desc;
        }

        CusBillStatusEnum(Integer value, String desc) {
            this.value = value;
            this.desc = desc;
        }

    }


    /**
     * 开票状态
     */
    public enum BillInvoiceStatusEnum {

        /**
         * Codes 0 to 2 cover not invoiced, invoice application in progress and invoiced.
         * getDescByValue(1) returns "开票申请中".
         */
        WAIT_INVOICE(0, "未开票"),

        INVOICING(1, "开票申请中"),

        YET_INVOICE(2, "已开票");


        private final Integer value;

        private final String desc;

        /**
         * Returns the first match in declaration order, and with distinct codes at most one
         * constant can match.
         */
        public static String getDescByValue(@NotNull Integer value) {
            for (BillInvoiceStatusEnum statusEnum : values()) {
                if (statusEnum.getValue().equals(value)) {
                    return statusEnum.getDesc();
                }
            }
            return null;
        }


        public Integer getValue() {
            return this.value;
        }

        public String getDesc() {
            return this.desc;
        }

        BillInvoiceStatusEnum(Integer value, String desc) {
            this.value = value;
            this.desc = desc;
        }

    }

}

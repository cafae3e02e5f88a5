/*
 * Collects the receivable-expense enums under one holder: order type, source bill, source bill
 * type, payer type, two yes/no flags, an invoice-specification flag and settlement status. Most
 * pair a code with a label, and some add a static lookup from code to label that returns null when
 * nothing matches. The same constant name can carry different codes in different enums, so compare
 * codes only within their own enum.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

public class FcArExpenseEnum {

    /**
     * <p>
     * 订单类型枚举
     * </p>
     *
     */
    public enum OrderTypeEnum {

        SALES("1", "销售/销售退"),
        OTHER("2", "其他"),
        /**
         * RETAIL_ORDERS is "3" here, but the same name is "30" in SourceBillEnum and "50" in
         * SourceBillTypeEnum, so a code read for one enum will not match another.
         */
        RETAIL_ORDERS("3", "零售订单"),
        ;

        private final String code;
        private final String desc;

        private OrderTypeEnum(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * <p>
     * 来源单据枚举
     * </p>
     *
     */
    public enum SourceBillEnum {

        /**
         * The codes come in groups rather than one continuous run: "1" to "4", then "21" and "22",
         * "30" and "31", and "40".
         */
        SALES_ORDER("1", "销售/销售退"),
        REFUND_ORDER("2", "退款订单"),
        AFTER_SALE_ORDERS("3", "售后订单"),
        MANUALLY_CREATE_ORDERS("4", "手工创建"),
        ORDERING_PLATFORM_SALES_ORDERS("21", "订货平台销售订单"),
        ORDERING_PLATFORM_AFTER_SALE_ORDERS("22", "订货平台售后订单"),
        RETAIL_ORDERS("30", "零售订单"),
        RETAIL_REFUND_ORDERS("31", "零售退货订单"),
        AR_EXPENSE_ADJUST("40", "销售应收调整单"),
        ;

        private final String code;
        private final String desc;

        private SourceBillEnum(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * <p>
     * 来源单据类型枚举
     * </p>
     *
     */
    public enum SourceBillTypeEnum {

        SALES_ORDER("1", "正常销售"),
        TWO_C_ORDER("2", "2C订单"),
        IAP_ORDERS("3", "内购"),
        SAMPLES_SUPPORT_ORDERS("4", "样品支持"),
        MARKETING_ORDERS("5", "市场推广"),
        /**
         * The codes jump from "5" to "31", then to "50" and "51". There is no lookup method, so
         * mapping a code back to a constant means comparing against getCode().
         */
        RETURNS_AND_REFUNDS_ORDERS("31", "退货退款"),
        RETAIL_ORDERS("50", "零售订单"),
        RETAIL_REFUND_ORDERS("51", "零售退货订单");

        private final String code;
        private final String desc;

        private SourceBillTypeEnum(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * <p>
     * 付款方类型枚举
     * </p>
     *
     */
    public enum PayerTypeEnum {

        PERSON("1", "个人"),
        COMPANY("2", "企业");

        private final String value;
        private final String describe;

        private PayerTypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public String getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }

        /**
         * Returns the label for "1" or "2" and null for anything else. Null input also gives null,
         * because the stored value is the receiver of equals.
         */
        public static String getPayerTypeDesc(@NotNull String value) {
            for (PayerTypeEnum payerTypeEnum : PayerTypeEnum.values()) {
                if (payerTypeEnum.value.equals(value)) {
                    return payerTypeEnum.describe;
                }
            }
            return null;
        }
    }

    /**
     * <p>
     * 是否可开票枚举
     * </p>
     *
     */
    public enum IsInvoiceEnum {

        /**
         * The values "0" and "1" mean no and yes. They are strings, so comparing them with integer
         * flags needs a conversion first.
         */
        NO("0", "否"),
        YES("1", "是");

        private final String value;
        private final String describe;

        private IsInvoiceEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Uses the same first-match scan as the payer lookup: "1" or "0" gives the yes or no
         * label, and anything else gives null.
         */
        public static String getIsInvoiceDesc(@NotNull String value) {
            for (IsInvoiceEnum isInvoiceEnum : IsInvoiceEnum.values()) {
                if (isInvoiceEnum.value.equals(value)) {
                    return isInvoiceEnum.describe;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }
    }

    /**
     * <p>
     * 是否包含零售样品费用标识 是则值为1 否则值为 0
     * </p>
     *
     */
    public enum IsMoneySampleInvoiceEnum {

        /**
         * Uses the same "0" and "1" strings as IsInvoiceEnum.
         */
        NO("0", "否"),
        YES("1", "是");

        private final String value;
        private final String describe;

        private IsMoneySampleInvoiceEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public static String getIsInvoiceDesc(@NotNull String value) {
            for (IsInvoiceEnum isInvoiceEnum : IsInvoiceEnum.values()) {
                if (isInvoiceEnum.value.equals(value)) {
                    return isInvoiceEnum.describe;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }
    }
    /**
     * <p>
     * 是否需指定发票枚举
     * </p>
     *
     */
    public enum IsSpecifyInvoiceEnum {

        /**
         * Unlike the other flags, these values are Integer 0 and 1 with no label. They compare
         * with Integer fields directly, and with the string flags above only after conversion.
         */
        ZERO(0),
        ONE(1);

        private final Integer value;

        private IsSpecifyInvoiceEnum(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    /**
     * 结算状态枚举
     */
    public enum InternalStatusEnum {

        /**
         * Value 0 marks records that need no settlement at all; values 1 to 4 cover waiting, in
         * progress, success and failure.
         */
        NOT_SETTLEMENT(0, "无需结算"),
        WAIT_SETTLEMENT(1, "未结算"),
        SETTLEMENT_ING(2, "结算中"),
        SETTLEMENT_SUCCESS(3, "结算成功"),
        SETTLEMENT_FAIL(4, "结算失败"),
        ;

        private final Integer value;
        private final String describe;

        private InternalStatusEnum(Integer value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Compares with Integer.equals, which checks the numeric value rather than object
         * identity, so boxed values from any source match. For example, 2 returns the in-progress
         * label, while 5 or null return null.
         */
        public static String getDescByValue(@NotNull Integer value) {
            for (InternalStatusEnum internalStatusEnum : InternalStatusEnum.values()) {
                if (internalStatusEnum.value.equals(value)) {
                    return internalStatusEnum.describe;
                }
            }
            return null;
        }

        public Integer getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }
    }
}

/*
 * Groups three payable-expense enums under one holder class: source bill, source bill type and
 * payment status, each a string value with a label. Only SourceBillTypeEnum has a lookup, and it
 * goes from label to value, the reverse of the other lookups.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

public class FcApExpenseEnum {

    /**
     * <p>
     * 来源单据枚举
     * </p>
     *
     */
    public enum SourceBillEnum {

        CREATE_BY_HAND("1", "手工创建"),
        PURCHASE("2", "采购订单"),
        PURCHASE_REFUND("3", "采购退款"),
        CREATE_BY_SYSTEM("6", "系统生成"),
        /**
         * The values skip 4 and 5, so code that loops over or indexes these constants must not
         * assume a continuous range.
         */
        PAYMENT_APPLY_BILL("7", "付款申请单");

        private final String value;
        private final String describe;

        private SourceBillEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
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
     * 来源单据类型枚举
     * </p>
     *
     */
    public enum SourceBillTypeEnum {

        // 对应采购类型
        PURCHASE_TYPE_ZC("1", "正常采购"),
        PURCHASE_TYPE_EW("2", "额外配赠"),
        PURCHASE_TYPE_WW("3", "委外采购"),
        PURCHASE_TYPE_JDR("4", "借货入"),
        PURCHASE_TYPE_HDR("5", "还货入"),
        PURCHASE_TYPE_FL("6", "采购返利"),
        PURCHASE_TYPE_TG("7", "联合推广"),
        // 对应采购退货
        PURCHASE_REFUND_TYPE_JTH("11", "1"),
        PURCHASE_REFUND_TYPE_THH("12", "2"),
        PURCHASE_REFUND_TYPE_JDC("13", "3"),
        PURCHASE_REFUND_TYPE_HDC("14", "4");

        private final String value;
        private final String describe;

        private SourceBillTypeEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Compares desc with each constant's describe in declaration order and returns the
         * matching value. For example, "2" returns "12" (PURCHASE_REFUND_TYPE_THH), while the
         * label on PURCHASE_TYPE_ZC returns "1"; no match, or null, returns null.
         */
        public static String getSourceBillTypeValue(@NotNull String desc) {
            for (SourceBillTypeEnum sourceBillTypeEnum : SourceBillTypeEnum.values()) {
                if (sourceBillTypeEnum.describe.equals(desc)) {
                    return sourceBillTypeEnum.value;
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
     * 付款状态枚举
     * </p>
     *
     */
    public enum PayStatusEnum {

        UN_PAY("1", "未付"),
        PART_PAY("2", "部分付"),
        PAID("3", "已付");

        private final String value;
        private final String describe;

        private PayStatusEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public String getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }
    }
}

/*
 * Groups the finance module's small coded value sets as nested enums. Each constant pairs a stored
 * code with a Chinese display text. Most codes are numeric strings; YesOrNoEnum, UpdateStatusEnum
 * and ApExpenseSource use Integer codes, and SgResultTypeEnum uses a lower-case word. The enums
 * share no state and need no call order. Only CurrencyEnum, PayWayEnum and InvoiceStatusEnum offer
 * a reverse lookup from code; each scans values() and returns null when nothing matches, including
 * for a null argument.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Holder class with no fields or methods of its own, so each enum is reached as
 * FcCommonEnum.XxxEnum.
 */
public class FcCommonEnum {




    /**
     * 审核状态: 1-未审核、2-已审核
     */
    public enum CheckStatusEnum {
        /**
         * 未审核
         */
        CHECK_STATUS_NO("1", "未审核"),

        /**
         * 已审核
         */
        CHECK_STATUS_YES("2", "已审核");

        /**
         * Stored code, "1" for not yet checked and "2" for checked; it is a String, so compare it
         * with equals rather than ==.
         */
        private final String value;
        private final String desc;

        CheckStatusEnum(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 核销状态:1-未核销、2-部分核销、3-已核销
     */
    public enum ChargeOffStatusEnum {

        /**
         * Codes run from "1" (not written off) through "2" (partly) to "3" (fully written off).
         */
        CHARGE_OFF_STATUS_NO("1", "未核销"),
        CHARGE_OFF_STATUS_PART("2", "部分核销"),
        CHARGE_OFF_STATUS_YES("3", "已核销");

        private final String value;
        private final String describe;

        ChargeOffStatusEnum(String value, String describe) {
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
     * 币种 1-人民币 2-美元 3-港元
     */
    public enum CurrencyEnum {

        CNY("1", "人民币"),
        USD("2", "美元"),
        HKD("3", "港元");
        private final String value;
        private final String describe;

        CurrencyEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Maps a code back to its display name by scanning every constant. An unknown code such as
         * "4" returns null. A null argument also returns null, because the constant's own value is
         * the receiver of equals.
         */
        public static String getDescribeByValue(@NotNull String value) {
            for (CurrencyEnum currencyEnum : CurrencyEnum.values()) {
                if (currencyEnum.value.equals(value)) {
                    return currencyEnum.describe;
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
     * 支付方式
     */
    public enum PayWayEnum {
        /**
         * 微信 1
         */
        WE_CHAT_PAY("1", "微信支付"),
        /**
         * 支付宝 2
         */
        ALI_PAY("2", "支付宝支付"),
        /**
         * 银行卡 3
         */
        BANK_PAY("3", "银行卡支付"),
        /**
         * 挂账抵扣 4
         */
        CREDIT_DEDUCTION("4", "挂账抵扣");


        private final String value;
        private final String describe;

        PayWayEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Returns the constant rather than its text: getEnum("4") yields CREDIT_DEDUCTION, while
         * getEnum("5") or getEnum(null) yields null, so a caller must check the result before
         * calling getValue on it.
         */
        public static PayWayEnum getEnum(String value) {
            for (PayWayEnum em : PayWayEnum.values()) {
                if (em.getValue().equals(value)) {
                    return em;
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
     * 发票状态: 1-未开票、2-部分开票、3-已开票
     */
    public enum InvoiceStatusEnum {

        /**
         * Codes "1" to "3" run from not invoiced to fully invoiced; lookups go by these code
         * strings, not by constant name.
         */
        WE_CHAT_PAY("1", "未开票"),
        ALI_PAY("2", "部分开票"),
        BANK_PAY("3", "已开票");

        private final String value;
        private final String describe;

        InvoiceStatusEnum(String value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        /**
         * Same null-returning scan as CurrencyEnum: getDescribeByValue("2") gives the
         * partly-invoiced text, and an unknown code gives null.
         */
        public static String getDescribeByValue(@NotNull String value) {
            for (InvoiceStatusEnum invoiceStatusEnum : InvoiceStatusEnum.values()) {
                if (invoiceStatusEnum.value.equals(value)) {
                    return invoiceStatusEnum.describe;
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
     * 认领状态：1-未确认，2-待认领，3-已认领
     */
    public enum ClaimStatusEnum {
        /**
         * Codes "1" to "3" step from unconfirmed to awaiting claim to claimed; this enum has no
         * lookup method, so callers compare getValue() themselves.
         */
        UNCHECKED("1", "未确认"),
        UNCLAIMED("2", "待认领"),
        CLAIMED("3", "已认领");

        private final String value;
        private final String describe;

        ClaimStatusEnum(String value, String describe) {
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
     * Integer-coded yes/no flag, 0 for no and 1 for yes. Use it where the stored field is numeric
     * and YesOrNoStrEnum where it is the string "0" or "1", since Integer 1 never equals "1".
     */
    public enum YesOrNoEnum {
        /**
         * 否
         */
        NO(0, "否"),
        /**
         * 是
         */
        YES(1, "是");

        private final Integer value;
        private final String describe;

        YesOrNoEnum(Integer value, String describe) {
            this.value = value;
            this.describe = describe;
        }

        public Integer getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }
    }

    public enum YesOrNoStrEnum {
        /**
         * 否
         */
        NO("0", "否"),
        /**
         * 是
         */
        YES("1", "是");

        private final String value;
        private final String describe;

        YesOrNoStrEnum(String value, String describe) {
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
     * 确认状态：1-未确认、2-已确认
     */
    public enum ConfirmStatusEnum {
        /**
         * Confirmation has two states, "1" unconfirmed and "2" confirmed. CheckStatusEnum uses the
         * same "1"/"2" pair, so a bare code does not tell which status it belongs to.
         */
        CONFIRM_STATUS_NO("1", "未确认"),
        CONFIRM_STATUS_YES("2", "已确认");

        private final String value;
        private final String describe;

        ConfirmStatusEnum(String value, String describe) {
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
     * 出入库结果类型
     */
    public enum SgResultTypeEnum {
        /**
         * out ： 出库
         */
        OUT("out", "出库"),
        /**
         * in ： 入库
         */
        IN("in", "入库");

        /**
         * The code is a lower-case word, "out" or "in", so any comparison with String.equals must
         * match that case exactly.
         */
        private final String value;
        private final String describe;

        public String getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }

        SgResultTypeEnum(final String value, final String describe) {
            this.value = value;
            this.describe = describe;
        }
    }

    /**
     * Values do not follow declaration order, so ordinal() never matches getValue(): UN_UPDATE has
     * ordinal 1 but value 0, and NOT_FOUNT has ordinal 4 but value -2. Persist getValue(), not the
     * ordinal.
     */
    public enum UpdateStatusEnum {
        ILLEGAL(-1, "数据不合法"),
        UN_UPDATE(0, "未更新"),
        UPDATED(1, "已更新"),
        UPDATE_FAILED(2, "更新失败"),

        /**
         * -2: 找不到销售应收
         */
        NOT_FOUNT(-2, "找不到销售应收");

        private final Integer value;
        private final String describe;

        public Integer getValue() {
            return value;
        }

        public String getDescribe() {
            return describe;
        }

        UpdateStatusEnum(final Integer value, final String describe) {
            this.value = value;
            this.describe = describe;
        }
    }

    /**
     * Lombok generates getCode(), getDesc() and the two-argument constructor; the single constant
     * carries code "10".
     */
    @Getter
    @AllArgsConstructor
    public enum SupplierCategoryEnum {
        INTERNAL_COMPANY("10", "内部公司");

        private final String code;
        private final String desc;
    }

    /**
     * 费用来源
     */
    @Getter
    @AllArgsConstructor
    public enum ApExpenseSource {
        /**
         * Integer codes are 1 for internal and 2 for other; Lombok supplies getCode(),
         * getDescription() and the constructor that fills both fields.
         */
        INTERNAL(1, "内部"),
        OTHER(2, "其他");

        private final Integer code;
        private final String description;
    }
}

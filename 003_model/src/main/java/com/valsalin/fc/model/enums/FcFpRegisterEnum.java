/*
 * Groups two nested enums whose constants each pair a string code with a Chinese description. The
 * codes start at "1", so code and ordinal differ: ACCOUNTS_PAYABLE has ordinal 0 but value "1".
 */
package com.valsalin.fc.model.enums;

/**
 * 付款登记枚举
 */
public class FcFpRegisterEnum {

    /**
     * 付款类型：1-应付款，2-预付款
     */
    public enum PayTypeEnum {
        ACCOUNTS_PAYABLE("1", "应付款"),
        PREPAYMENTS("2", "预付款");

        /**
         * The codes are Strings, so a check against a stored value must call equals with a String;
         * an Integer argument never matches.
         */
        private final String value;
        private final String describe;

        PayTypeEnum(String value, String describe) {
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
     * 结算对象类型：1-客户，2-供应商
     */
    public enum SettlementTypeEnum {
        CUSTOMER("1", "客户"),
        SUPPLIER("2", "供应商");

        private final String value;
        private final String describe;

        SettlementTypeEnum(String value, String describe) {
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

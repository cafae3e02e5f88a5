/*
 * Holds two enums for receivable adjustment bills, each a string code with a label: how an
 * adjustment is made (by unit price or by amount) and the bill's review state.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

public class FcArExpenseAdjustEnum {
    /**
     * <p>
     * 调整方式
     * </p>
     *
     */
    public enum AdjustTypeEnum {
        /**
         * Has only two modes and, unlike CheckStatusEnum, no lookup helper.
         */
        ADJUST_PRICE("1", "调整单价"),
        ADJUST_MONEY("2", "调整金额"),
        ;

        private final String code;
        private final String desc;

        private AdjustTypeEnum(String code, String desc) {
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
     * 调整单-审核状态
     *
     */
    public enum CheckStatusEnum {
        UNCHECKED("1", "未审核"),
        CHECKING("2", "审核中"),
        CHECKED("3", "已审核"),
        CHECK_REJECT("4", "审核驳回"),
        ;

        private final String code;
        private final String desc;

        private CheckStatusEnum(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Returns the label of the first state whose code equals the argument; for example, "4"
         * gives the rejected label. Unknown codes and null give null, since the comparison is
         * code.equals(argument).
         */
        public static String getCheckStatusDesc(@NotNull String code) {
            for (CheckStatusEnum checkStatusEnum : CheckStatusEnum.values()) {
                if (checkStatusEnum.code.equals(code)) {
                    return checkStatusEnum.desc;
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
    }
}

/*
 * Lists the business types as Integer codes with labels; getSourceBillDesc looks up a label from a
 * code passed as a string.
 */
package com.valsalin.fc.model.enums;

import jakarta.validation.constraints.NotNull;

/**
 * 业务类型枚举
 *
 */
public enum BusinessTypeEnum {

    /**
     * 实收
     */
    FR_REGISTER(1, "实收"),

    /**
     * 实付
     */
    FP_REGISTER(2, "实付"),

    /**
     * 进项发票
     */
    INPUT_INVOICE(3, "进项发票"),

    /**
     * 预收
     */
    PRE_FR_REGISTER(4, "预收"),

    /**
     * 退款申请单
     */
    RETURN_BILL(5, "退款申请单"),

    /**
     * 进项发票-发票信息
     */
    INPUT_INVOICE_INFO(6, "进项发票-发票信息"),

    /**
     * 销售账单-现结
     */
    SALES_BILL_CASH(9, "销售账单-现结"),
    /**
     * The codes are not contiguous: 7 and 8 are unused, so looking up "7" gives null.
     */
    ;

    private final Integer code;
    private final String describe;

    private BusinessTypeEnum(Integer code, String describe) {
        this.code = code;
        this.describe = describe;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Turns each Integer code into a string with String.valueOf before comparing, so "9" finds the
     * SALES_BILL_CASH label, while " 9", "09" or null return null.
     */
    public static String getSourceBillDesc(@NotNull String value) {
        for (BusinessTypeEnum sourceBillEnum : BusinessTypeEnum.values()) {
            if (String.valueOf(sourceBillEnum.code).equals(value)) {
                return sourceBillEnum.describe;
            }
        }
        return null;
    }
}

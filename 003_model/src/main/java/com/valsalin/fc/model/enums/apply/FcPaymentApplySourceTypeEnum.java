/*
 * Records how a payment application was created: manually, from a purchase order, or from a
 * payable-actual-payment record, with Integer codes 1 to 3 and a static code-to-label lookup.
 */
package com.valsalin.fc.model.enums.apply;

import jakarta.validation.constraints.NotNull;

/**
 * @Description 生成方式
 */
public enum  FcPaymentApplySourceTypeEnum {

    MANUAL_CREATE(1,"手工创建"),
    PURCHASE_ORDER(2,"采购订单"),
    FP_REGISTER(3,"应付实付");

    private final Integer code;

    private final String describe;

    FcPaymentApplySourceTypeEnum(Integer code, String describe){
        this.code = code;
        this.describe = describe;
    }

    /**
     * Finds the constant whose code equals the value; 2 returns "采购订单", and a value outside 1 to 3
     * or null returns null, leaving the caller to choose a fallback label.
     */
    public static String getDesc(@NotNull Integer value) {
        for (FcPaymentApplySourceTypeEnum sourceBillEnum : FcPaymentApplySourceTypeEnum.values()) {
            if (sourceBillEnum.code.equals(value)) {
                return sourceBillEnum.describe;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }

}

/*
 * Two payable types of a payment application, goods purchase and material purchase, with Integer
 * codes 1 and 2 and a static lookup from code to label.
 */
package com.valsalin.fc.model.enums.apply;

import jakarta.validation.constraints.NotNull;

/**
 * @Description 应付类型
 */
public enum  FcPaymentApplyPaymentTypeEnum {

    GOODS_PURCHASE(1,"商品采购付款"),
    MATERIAL_PURCHASE(2,"物料采购付款");

    private final Integer code;

    private final String describe;

    FcPaymentApplyPaymentTypeEnum(Integer code, String describe){
        this.code = code;
        this.describe = describe;
    }

    /**
     * Value-based Integer comparison, so 2 returns "物料采购付款"; any other value, including null,
     * returns null instead of throwing.
     */
    public static String getDesc(@NotNull Integer value) {
        for (FcPaymentApplyPaymentTypeEnum sourceBillEnum : FcPaymentApplyPaymentTypeEnum.values()) {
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

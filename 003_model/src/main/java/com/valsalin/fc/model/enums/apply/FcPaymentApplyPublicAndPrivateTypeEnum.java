/*
 * Marks a payment application as corporate or personal, using Integer codes 1 and 2 with Chinese
 * labels recovered by a static lookup.
 */
package com.valsalin.fc.model.enums.apply;

import jakarta.validation.constraints.NotNull;

/**
 * @Description 公私类型
 */
public enum  FcPaymentApplyPublicAndPrivateTypeEnum {

    PUBLIC(1,"对公"),
    PRIVATE(2,"对私");

    private final Integer code;

    private final String describe;

    FcPaymentApplyPublicAndPrivateTypeEnum(Integer code, String describe){
        this.code = code;
        this.describe = describe;
    }

    /**
     * Loops over both constants with Integer.equals; 1 gives "对公", 2 gives "对私", and anything else
     * or null gives null.
     */
    public static String getDesc(@NotNull Integer value) {
        for (FcPaymentApplyPublicAndPrivateTypeEnum sourceBillEnum : FcPaymentApplyPublicAndPrivateTypeEnum.values()) {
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

/*
 * Five notification states for a payment application, covering no payment needed, offline payment,
 * and not notified, notified or failed, with Integer codes 1 to 5 and a code-to-label lookup.
 */
package com.valsalin.fc.model.enums.apply;

import jakarta.validation.constraints.NotNull;

/**
 * @Description 通知状态
 */
public enum  FcPaymentApplyNoticeStatusEnum {

    NO_PAYMENT(1,"无需付款"),
    OFFLINE_PAYMENT(2,"线下付款"),
    NOT_NOTICE(3,"未通知"),
    NOTICED(4,"已通知"),
    NOTICED_FAIL(5,"通知失败");

    private final Integer code;

    private final String describe;

    FcPaymentApplyNoticeStatusEnum(Integer code, String describe){
        this.code = code;
        this.describe = describe;
    }

    /**
     * Checks each constant in order with Integer.equals, so 4 gives "已通知"; an unmatched value or
     * null is not an error and simply returns null.
     */
    public static String getDesc(@NotNull Integer value) {
        for (FcPaymentApplyNoticeStatusEnum sourceBillEnum : FcPaymentApplyNoticeStatusEnum.values()) {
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

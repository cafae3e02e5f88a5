/*
 * Six payment states for a payment application, covering review (pending, passed, rejected) and
 * payment (in progress, failed, succeeded), with Integer codes 1 to 6 resolved to Chinese labels
 * by a static lookup.
 */
package com.valsalin.fc.model.enums.apply;

import jakarta.validation.constraints.NotNull;

/**
 * @Description 付款状态
 */
public enum  FcPaymentApplyPaymentStatusEnum {

    UN_AUDIT(1,"待审核"),
    AUDIT_SUCCESS(2,"审核通过"),
    AUDIT_FAIL(3,"审核拒绝"),
    PAYING(4,"支付进行中"),
    PAY_FAIL(5,"支付失败"),
    PAY_SUCCESS(6,"支付成功");

    private final Integer code;

    private final String describe;

    FcPaymentApplyPaymentStatusEnum(Integer code, String describe){
        this.code = code;
        this.describe = describe;
    }

    /**
     * Scans constants comparing codes by value, so 5 returns "支付失败"; the numbers overlap with
     * FcPaymentApplyAuditStatusEnum but mean other states (3 here is "审核拒绝", there "已审核"), so pass
     * a code only to its own enum. Null or unknown returns null.
     */
    public static String getDesc(@NotNull Integer value) {
        for (FcPaymentApplyPaymentStatusEnum sourceBillEnum : FcPaymentApplyPaymentStatusEnum.values()) {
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

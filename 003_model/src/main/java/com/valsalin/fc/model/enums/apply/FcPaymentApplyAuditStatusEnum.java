/*
 * Four audit states of a payment application (unaudited, auditing, audited, rejected), with
 * Integer codes 1 to 4 and a static lookup from code to Chinese label.
 */
package com.valsalin.fc.model.enums.apply;

import jakarta.validation.constraints.NotNull;

/**
 * @Description 应付申请 审核状态
 */
public enum  FcPaymentApplyAuditStatusEnum {

    UN_AUDIT(1,"未审核"),
    AUDITING(2,"审核中"),
    AUDITED(3,"已审核"),
    AUDIT_FAIL(4,"审核驳回");

    private final Integer code;

    private final String describe;

    FcPaymentApplyAuditStatusEnum(Integer code, String describe){
        this.code = code;
        this.describe = describe;
    }

    /**
     * Compares with Integer.equals rather than ==, so value 3 returns "已审核" whether or not the
     * Integer objects are the same instance; null or a code outside 1 to 4 returns null rather
     * than throwing.
     */
    public static String getDesc(@NotNull Integer value) {
        for (FcPaymentApplyAuditStatusEnum sourceBillEnum : FcPaymentApplyAuditStatusEnum.values()) {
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

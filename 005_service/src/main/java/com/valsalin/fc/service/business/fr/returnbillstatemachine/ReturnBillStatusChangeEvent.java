/*
 * Events that move a return bill between states; SAVE has no transition in the state machine
 * config.
 */
package com.valsalin.fc.service.business.fr.returnbillstatemachine;

public enum ReturnBillStatusChangeEvent {
    /**
     * 暂存
     */
    SAVE,
    /**
     * 提交审核
     */
    SUBMIT,
    /**
     * 审核通过
     */
    AGREE,

    /**
     * 取消提交
     */
    CANCEL_CHECK,

    /**
     * 确认退款
     */
    CONFIRM_RETURN
}

/*
 * Six statuses recorded while a payment notice is sent and its result queried: sending, send
 * success or failure, pay success or failure, and order detail retrieved, keyed by Integer codes 1
 * to 6.
 */
package com.valsalin.fc.model.enums.apply;

import jakarta.validation.constraints.NotNull;

/**
 * @Description 通知查询状态
 */
public enum  FcPaymentApplyNoticeQueryStatusEnum  {

    SENDING(1,"发送中"),
    SEND_SUCCESS(2,"发送成功"),
    SEND_FAIL(3,"发送失败"),
    PAY_SUCCESS(4,"支付成功"),
    PAY_FAIL(5,"支付失败"),
    QUERY_ORDER_DETAIL(6,"查询订单详情成功");

    private final Integer code;

    private final String describe;

    FcPaymentApplyNoticeQueryStatusEnum(Integer code, String describe){
        this.code = code;
        this.describe = describe;
    }

    /**
     * Linear search by Integer.equals; 6 returns "查询订单详情成功", while 0, 7 or null return null, so a
     * caller displaying the label should expect null.
     */
    public static String getDesc(@NotNull Integer value) {
        for (FcPaymentApplyNoticeQueryStatusEnum sourceBillEnum : FcPaymentApplyNoticeQueryStatusEnum.values()) {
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

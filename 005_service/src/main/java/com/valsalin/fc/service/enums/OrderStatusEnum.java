/*
 * Order statuses, each carrying the integer stored for it, with a check that tells whether an
 * integer status belongs to a given set of allowed statuses.
 */
package com.valsalin.fc.service.enums;

import java.util.List;

/**
 * 订单状态
 */
public enum OrderStatusEnum {

    READY_TO_COMMIT(1), //待提交
    READY_TO_AUDIT(2),//待审核
    READY_TO_PAY(3),//待支付
    READY_TO_DELIVERY(4),//待发货
    PART_DELIVERY(5),//部分发货
    ALREADY_DELIVERYED(6),//已发货
    COMOLETED(7),//已完成
    CANCLE(8),//已取消
    INVALID(99);//无效

    private Integer status;

    OrderStatusEnum(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * 校验过程编码是否有效
     * @param validStatusList
     * @param toCheckStatusCode
     * @return
     */
    public static boolean checkValidStatus(List<OrderStatusEnum> validStatusList, Integer toCheckStatusCode){
        // Comparison uses Integer.equals, so any boxed value matches by number. An empty list
        // returns false; with a non-empty list, a null code throws NullPointerException.
        for (OrderStatusEnum validStatus : validStatusList) {
            if (toCheckStatusCode.equals(validStatus.getStatus())) {
                return true;
            }
        }
        return false;
    }

}

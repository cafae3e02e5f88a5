/*
 * Carries a source bill's id, number, order status and after-sale flag, with no validation
 * constraints.
 */
package com.valsalin.fc.model.dto.ar;

import lombok.Data;

@Data
public class FcArExpenseUpdateStatusDTO {

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 订单状态
     */
    private Integer orderInfoStatus;

    /**
     * 是否售后
     */
    private String isAfterSale;
}

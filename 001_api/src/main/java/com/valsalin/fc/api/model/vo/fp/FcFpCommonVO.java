/*
 * Lombok data holder pairing an id with a register id and charge-off status.
 */
package com.valsalin.fc.api.model.vo.fp;

import lombok.Data;

/**
 * @description : 开票申请单
 */
@Data
public class FcFpCommonVO {

    private Long id;

    /**
     * 登记单ID
     */
    private Long registerId;

    /**
     * 核销状态
     */
    private String chargeOffStatus;

}

/*
 * Query filter for payment applications by source bill; its getters substitute defaults when the
 * source bill or cancel flag is unset.
 */
package com.valsalin.fc.model.dto.apply;

import lombok.Data;

import java.util.List;

/**
 * 付款申请单 查询DTO实体类
 */
@Data
public class FcPaymentApplyQueryDTO {


    private Long sourceBillId;
    private String sourceBillNo;
    private List<Long> sourceBillIdList;
    private Integer sourceBill;
    private Integer isCancel;


    // 未设置时默认为 2
    public Integer getSourceBill() {
        // Lombok keeps this hand-written getter, so callers never receive null here.
        return sourceBill != null ? sourceBill : 2;
    }



    // 未设置时默认为 0
    public Integer getIsCancel() {
        return isCancel != null ? isCancel : 0;
    }


}

/*
 * Query filter for purchase inbound records of a payment application; bean validation rejects it
 * when sourceType is null.
 */
package com.valsalin.fc.model.dto.apply;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.util.List;

/**
 * 付款申请单采购入库记录表 查询DTO实体类
 */
@Data
public class FcPaymentApplyPurchaseRecordQueryDTO {

    /**
     * Has no constraint, so it may be null.
     */
    private Long paymentApplyId;

    /**
     * 来源单据类型
     */
    @NotNull(message = "来源单据不能为空")
    private Integer sourceType;

    /**
     * 采购订单编号列表
     */
    private List<String> purchaseOrderNoList;

    /**
     * 发票登记编号列表
     */
    private List<String> fpRegisterBillNos;

}

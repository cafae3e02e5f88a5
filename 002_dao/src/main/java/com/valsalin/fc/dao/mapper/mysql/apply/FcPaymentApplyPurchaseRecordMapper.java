/*
 * Reads purchase records linked to payment applications. Besides BaseMapper CRUD it adds a
 * DTO-filtered query and a lookup by purchase order numbers that leaves out one given application.
 */
package com.valsalin.fc.dao.mapper.mysql.apply;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyQueryDTO;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 付款申请采购记录表 Mapper 接口
 * </p>
 *
 */
public interface FcPaymentApplyPurchaseRecordMapper extends BaseMapper<FcPaymentApplyPurchaseRecord> {


    List<FcPaymentApplyPurchaseRecord> queryFcPaymentApplyByPurchase(@Param("dto") FcPaymentApplyQueryDTO dto);

    /**
     * 根据采购单号查询其他付款申请单的采购记录（排除当前付款申请单）
     * @param purchaseOrderNoList
     * @param paymentApplyId
     * @return
     */
    List<FcPaymentApplyPurchaseRecord> listBySourceBillNoListRemoveCurrentId(@Param("purchaseOrderNoList") List<String> purchaseOrderNoList, @Param("paymentApplyId") Long paymentApplyId);
}

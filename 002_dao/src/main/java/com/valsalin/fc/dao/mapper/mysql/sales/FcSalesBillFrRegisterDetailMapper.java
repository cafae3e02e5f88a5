/*
 * Maps the links between sales bills and receipt registers through BaseMapper, adding an
 * available-amount lookup and a delete by ids with a payment confirmation status.
 */
package com.valsalin.fc.dao.mapper.mysql.sales;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.sales.AvailableAmountDetailDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBillFrRegisterDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 销售单关联收款Mapper接口
 *
 */

public interface FcSalesBillFrRegisterDetailMapper extends BaseMapper<FcSalesBillFrRegisterDetail> {

    List<AvailableAmountDetailDTO> selectAvailableAmount(@Param("fcSalesBillId") Long id, @Param("fcFrRegisterIds") List<Long> fcFrRegisterIdList);

    void deleteByIds(@Param("deleteIds") List<Long> deleteIds, @Param("paymentConfirmStatus") String paymentConfirmStatus);
}

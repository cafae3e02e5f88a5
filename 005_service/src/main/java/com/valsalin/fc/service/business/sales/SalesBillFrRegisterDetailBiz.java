/*
 * Loads FcSalesBillFrRegisterDetail rows for a batch of sales bill ids in a single IN query and
 * returns them converted to DTOs.
 */
package com.valsalin.fc.service.business.sales;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valsalin.fc.dao.repository.sales.SalesBillFrRegisterDetailService;
import com.valsalin.fc.model.dto.sales.FcSalesBillFrRegisterDetailDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBillFrRegisterDetail;
import com.valsalin.fc.service.util.BeanConvertUtil;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SalesBillFrRegisterDetailBiz {

    @Autowired
    private SalesBillFrRegisterDetailService salesBillFrRegisterDetailService;

    public List<FcSalesBillFrRegisterDetailDTO> selectBatchByFcSalesBillIds(List<Long> fcSalesBillIds) {
        // A null or empty id list returns an immutable empty list without touching the database,
        // so callers must not add to the result.
        if (CollUtil.isEmpty(fcSalesBillIds)) {
            return Collections.emptyList();
        }
        LambdaQueryWrapper<FcSalesBillFrRegisterDetail> queryWrapper = new LambdaQueryWrapper<>();
        // Rows match on fcSalesBillId: ids with no rows add nothing, and a duplicate id in the
        // input does not duplicate rows.
        queryWrapper.in(FcSalesBillFrRegisterDetail::getFcSalesBillId, fcSalesBillIds);
        List<FcSalesBillFrRegisterDetail> list = this.salesBillFrRegisterDetailService.list(queryWrapper);
        return BeanConvertUtil.convertList(list, FcSalesBillFrRegisterDetailDTO.class);
    }


}

/*
 * Maps confirmed sales bill detail rows through BaseMapper, adding a delete by ids with a payment
 * confirmation status, a paged query and a total count.
 */
package com.valsalin.fc.dao.mapper.mysql.sales;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillQueryDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.sales.FcSalesBillDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 业务中心-确认成功-销售单明细 Mapper 接口
 *
 */
public interface FcSalesBillDetailMapper extends BaseMapper<FcSalesBillDetail> {

    void deleteByIds(@Param("deleteIds") List<Long> deleteIds, @Param("paymentConfirmStatus") String paymentConfirmStatus);

    /**
     * MyBatis-Plus pagination applies its limits from the page argument. querySalesBillTotal takes
     * the same dto for a separate count.
     */
    Page<FcArExpenseDTO> queryPage(@Param("page") Page<FcArExpense> page, @Param("dto") FcSalesBillQueryDTO dto);

    int querySalesBillTotal(@Param("dto") FcSalesBillQueryDTO dto);
}

/*
 * Declares a MyBatis-Plus service for FcSalesBillDetail rows, adding lookups by one or many sales
 * bill ids, a single-detail lookup from a DTO, batch removal by id, and a paged AR expense query
 * with a count.
 */
package com.valsalin.fc.dao.repository.sales;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillQueryDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.sales.FcSalesBillDetail;

import java.util.List;

/**
 * 收款账单明细
 */
public interface SalesBillDetailService extends IService<FcSalesBillDetail> {

    List<FcSalesBillDetail> querySalesBillById(Long salesBillId);

    void removeBatchByIds(List<Long> ids);

    List<FcSalesBillDetailDTO> selectBatchByFcSalesBillIds(List<Long> salesBillIds);

    FcSalesBillDetail querySalesBillDetail(FcSalesBillDetailDTO salesBillDetail);

    Page<FcArExpenseDTO> queryPage(Page<FcArExpense> page, FcSalesBillQueryDTO queryDTO);

    /**
     * Takes the same query DTO as queryPage and returns the total as an int.
     */
    int querySalesBillTotal(FcSalesBillQueryDTO queryDTO);
}

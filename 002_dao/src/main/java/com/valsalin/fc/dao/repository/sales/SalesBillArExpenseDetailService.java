/*
 * Declares a MyBatis-Plus service for FcSalesBillArExpenseDetail rows, adding lookups by sales
 * bill id, by one AR expense id, or by a set of expense ids within a bill.
 */
package com.valsalin.fc.dao.repository.sales;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.sales.FcSalesBillArExpenseDetailDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBillArExpenseDetail;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SalesBillArExpenseDetailService extends IService<FcSalesBillArExpenseDetail> {

    List<FcSalesBillArExpenseDetailDTO> queryByFcArExpenseIds(Set<Long> fcArExpenseIds, Long fcSalesBillId);

    List<FcSalesBillArExpenseDetail> querySalesBillById(Long salesBillId);

    List<FcSalesBillArExpenseDetail> salesBillArExpenseDetailList(Long fcArExpenseId);

    /**
     * Takes expense ids, a map from each expense id to a bill string, and the current bill id, and
     * returns its outcome as an ApiResponse carrying a Long.
     */
    ApiResponse<Long> checkRepeatArExpenseDetail(Set<Long> fcArExpenseIds, Map<Long, String> fcArExpenseIdAndBillIdMap, Long fcSalesBillId);

    /**
     * 根据收款账单id
     *
     * @param fcSalesBillId
     * @param isDelete
     */
    List<FcSalesBillArExpenseDetail> queryIdsByFcSalesBillId(Long fcSalesBillId, Integer isDelete);

}

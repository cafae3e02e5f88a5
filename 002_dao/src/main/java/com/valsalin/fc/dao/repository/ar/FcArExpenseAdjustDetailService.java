/*
 * Declares the service contract for expense adjustment detail rows. It inherits the generic CRUD
 * methods of MyBatis-Plus IService and adds lookups keyed by an adjust id (optionally with an
 * expense id), a removal by adjust id, and a filter driven by the adjustment query DTO.
 */
package com.valsalin.fc.dao.repository.ar;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.ar.QueryArExpenseAdjustDetailDTO;
import com.valsalin.fc.model.dto.ar.QueryExpenseAdjustDTO;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjustDetail;

import java.util.List;

/**
 * <p>
 * 费用调整明细表 服务类
 * </p>
 */
public interface FcArExpenseAdjustDetailService extends IService<FcArExpenseAdjustDetail> {

    /**
     * 查询调整明细
     *
     * @param adjustId
     * @param expenseId
     */
    List<FcArExpenseAdjustDetail> selectByAdjustIdAndExpenseId(Long adjustId, Long expenseId);

    /**
     * 干掉明细
     *
     * @param adjustId
     */
    void removeByAdjustId(Long adjustId);

    /**
     * 费用调整明细
     *
     * @param adjustId
     * @return
     */
    List<QueryArExpenseAdjustDetailDTO> queryExpenseAdjustDetailList(Long adjustId);

    /**
     * Filters by the same query DTO used for the adjustment list, but returns only Long values,
     * not entities.
     */
    List<Long> selectByQueryExpenseAdjustDTO(QueryExpenseAdjustDTO adjustDTO);

    /**
     * Returns whole detail entities for one adjust id, where queryExpenseAdjustDetailList returns
     * DTOs.
     */
    List<FcArExpenseAdjustDetail> queryListByAdjustId(Long adjustId);
}

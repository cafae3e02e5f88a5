/*
 * Reads expense adjustment detail rows through BaseMapper and three custom queries, keyed by
 * adjustment id, by adjustment plus expense id, or by a query DTO.
 */
package com.valsalin.fc.dao.mapper.mysql.ar;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.ar.QueryArExpenseAdjustDetailDTO;
import com.valsalin.fc.model.dto.ar.QueryExpenseAdjustDTO;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjustDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 费用调整明细 Mapper 接口
 * </p>
 *
 */
public interface FcArExpenseAdjustDetailMapper extends BaseMapper<FcArExpenseAdjustDetail> {

    /**
     * Both ids are bound by name and take part together in one filter.
     */
    List<FcArExpenseAdjustDetail> selectByAdjustIdAndExpenseId(@Param("adjustId") Long adjustId, @Param("fcArExpenseId") Long fcArExpenseId);

    List<QueryArExpenseAdjustDetailDTO> queryExpenseAdjustDetailList(@Param("adjustId")Long adjustId);

    /**
     * Returns only ids, not entities, for details that match the DTO's criteria.
     */
    List<Long> selectByQueryExpenseAdjustDTO(@Param("dto") QueryExpenseAdjustDTO queryExpenseAdjustDTO);
}

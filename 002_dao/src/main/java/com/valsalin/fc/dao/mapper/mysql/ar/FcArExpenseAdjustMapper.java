/*
 * Reads expense adjustment documents filtered by one query DTO, in three forms: one page at a
 * time, as a total count, or as a full unpaged list.
 */
package com.valsalin.fc.dao.mapper.mysql.ar;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.model.dto.ar.QueryExpenseAdjustDTO;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjust;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 费用调整单 Mapper 接口
 * </p>
 *
 */
public interface FcArExpenseAdjustMapper extends BaseMapper<FcArExpenseAdjust> {

    IPage<FcArExpenseAdjust> queryPageExpenseAdjust(Page<FcArExpenseAdjust> page, @Param("dto") QueryExpenseAdjustDTO queryExpenseAdjustDTO);

    /**
     * Shares its DTO with the two list queries, so one filter gives both the count and the rows.
     */
    Long queryAllAdjustCount(@Param("dto") QueryExpenseAdjustDTO queryExpenseAdjustDTO);

    List<FcArExpenseAdjust> queryAllAdjustList(@Param("dto") QueryExpenseAdjustDTO queryExpenseAdjustDTO);
}

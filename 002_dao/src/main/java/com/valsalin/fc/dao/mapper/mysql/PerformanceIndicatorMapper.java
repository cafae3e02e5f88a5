package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorQueryDTO;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicator;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 业绩指标(FC_PERFORMANCE_INDICATOR)表数据库访问层
 * </p>
 *
 */

public interface PerformanceIndicatorMapper extends BaseMapper<FcPerformanceIndicator> {

    /**
     * 查询业绩指标总数
     * @param dto
     * @return
     */
    int queryPerformanceIndicatorTotal(@Param("dto") PerformanceIndicatorQueryDTO dto);

    /**
     * 业绩指标录入分页查询
     * @param fcPerformanceIndicatorPage
     * @param dto
     * @return
     */
    Page<PerformanceIndicatorDTO> queryPage(@Param("page") Page<FcPerformanceIndicator> fcPerformanceIndicatorPage, @Param("dto") PerformanceIndicatorQueryDTO dto);
}

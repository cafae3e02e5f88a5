package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicatorDetail;

/**
 * <p>
 * 业绩指标明细(FC_PERFORMANCE_INDICATOR_DETAIL)表数据库访问层
 * </p>
 *
 */
public interface PerformanceIndicatorDetailMapper extends BaseMapper<FcPerformanceIndicatorDetail> {

}

/*
 * Maps the online service fee strategy header, adding a batch delete by a list bound as ids.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.basic.FcServiceStrategy;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 线上服务费策略 Mapper 接口
 * </p>
 *
 */
public interface FcServiceStrategyMapper extends BaseMapper<FcServiceStrategy> {

    int batchDelete(@Param("ids") List<Long> ids);
}

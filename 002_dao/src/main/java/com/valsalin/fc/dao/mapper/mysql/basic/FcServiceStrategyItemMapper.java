/*
 * Maps service fee strategy detail items, adding a lookup by service type and rule type and a
 * batch delete by ids.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 线上服务费策略-明细 Mapper 接口
 * </p>
 *
 */
public interface FcServiceStrategyItemMapper extends BaseMapper<FcServiceStrategyItem> {

    List<FcServiceStrategyItem> selectListByParentStatus(@Param("serviceType") Integer serviceType, @Param("ruleType") Integer ruleType);

    /**
     * The SQL sees this list as ids, whatever the Java parameter is called.
     */
    int batchDelete(@Param("ids") List<Long> customerIds);
}

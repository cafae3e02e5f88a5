/*
 * Maps service fee strategy customer items, adding a lookup by parent and a batch delete.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyCustomerItem;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 线上服务费策略-客户项 Mapper 接口
 * </p>
 *
 */
public interface FcServiceStrategyCustomerItemMapper extends BaseMapper<FcServiceStrategyCustomerItem> {

    List<FcServiceStrategyCustomerItem> selectListByParent(@Param("dto") FcServiceStrategyCustomerItem serviceStrategyCustomerItem);

    int batchDelete(List<Long> customerIds);
}

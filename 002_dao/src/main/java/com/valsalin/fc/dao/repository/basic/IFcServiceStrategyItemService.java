/*
 * Declares the service contract for strategy item rows on top of MyBatis-Plus CRUD. It offers
 * count and list queries by strategy id, business type and status, batch delete and batch status
 * update, and a single-row lookup by strategy id.
 */
package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;

import java.util.List;

/**
 * <p>
 * 服务策略(不支持套装)商品 服务类
 * </p>
 *
 */
public interface IFcServiceStrategyItemService extends IService<FcServiceStrategyItem> {

    List<FcServiceStrategyItem> selectListByParentStatus(Integer status,Integer softDelete);

    /**
     * Takes five filters and returns an int count, not rows.
     */
    int queryByServiceStrategyIdAndBusinessType(Long id,Integer businessType,Integer businessTypeStatus,Integer status,Long itemId);

    List<FcServiceStrategyItem> queryByBusinessType(Long id,Integer businessType,Integer status);

    int batchDelete(List<Long> idList);

    int updateStatusByBatch(List<Long> idList,Integer status);

    /**
     * A narrower count than queryByServiceStrategyIdAndBusinessType, without either status
     * argument.
     */
    int queryCountByServiceStrategyIdAndBusinessType(Long id,Integer businessType,Long itemId);

    int queryCountByServiceStrategyId(Long id,Long itemId);

    /**
     * Returns one entity where the other lookups return lists or counts.
     */
    FcServiceStrategyItem getOneByServiceStrategyId(Long id);
}

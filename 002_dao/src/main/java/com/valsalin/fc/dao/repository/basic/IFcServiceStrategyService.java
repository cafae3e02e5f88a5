/*
 * Declares the service contract for strategy headers, adding batch status update, batch delete, an
 * enabled-list query and count checks to MyBatis-Plus CRUD.
 */
package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.basic.FcServiceStrategy;

import java.util.List;

/**
 * <p>
 * 服务策略 服务类
 * </p>
 *
 */
public interface IFcServiceStrategyService extends IService<FcServiceStrategy> {

    int updateStatusByBatch(List<Long> idList, Integer status);

    int batchDelete(List<Long> idList);

    List<FcServiceStrategy> selectEnableList();

    /**
     * filterField is a String passed alongside the numeric filters.
     */
    int queryServiceTypeCount(Integer businessTypeStatus,Integer businessType,Integer status,Long cusCustomerId,Long id,String filterField);

    int queryNameCount(String name, Long id);
}

/*
 * Declares the service contract for customer-level strategy item rows, adding count queries, batch
 * delete, batch status update and a template lookup to MyBatis-Plus CRUD.
 */
package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyCustomerItem;

import java.util.List;

/**
 * <p>
 * 服务策略(不支持套装)商品客户维度 服务类
 * </p>
 *
 */
public interface FcServiceStrategyCustomerItemService extends IService<FcServiceStrategyCustomerItem> {

    int queryCountByCusCustomerId(Long itemId, Long cusCustomerId, Long id);

    /**
     * Parameter order differs from queryCountByCusCustomerId: id comes first here.
     */
    int queryCountByCusCustomerIdNoStatus(Long id, Long cusCustomerId, Long customerId);

    int batchDelete(List<Long> idList);

    int updateStatusByBatch(List<Long> idList, Integer status);

    /**
     * Takes an entity as the filter rather than separate ids.
     */
    List<FcServiceStrategyCustomerItem> selectListByParent(FcServiceStrategyCustomerItem roleItem);
}

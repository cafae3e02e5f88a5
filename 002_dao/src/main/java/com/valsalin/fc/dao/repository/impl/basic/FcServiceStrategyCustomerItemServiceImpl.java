/*
 * Persistence for a service strategy's customer items. The two count methods back uniqueness
 * checks: they match one strategy, optionally one customer, and only undeleted rows, and they
 * leave out a given id so that an edited row does not count against itself. Batch delete and
 * filtered listing go to custom mapper queries, while status changes load and update each row one
 * by one.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.basic.FcServiceStrategyCustomerItemMapper;
import com.valsalin.fc.dao.repository.basic.FcServiceStrategyCustomerItemService;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyCustomerItem;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class FcServiceStrategyCustomerItemServiceImpl extends ServiceImpl<FcServiceStrategyCustomerItemMapper, FcServiceStrategyCustomerItem> implements FcServiceStrategyCustomerItemService {

    @Override
    public int queryCountByCusCustomerId(Long serviceStrategyId, Long cusCustomerId, Long id) {
        // Example: editing item 7 of strategy 3 for customer 10 counts other enabled, undeleted
        // items with strategy 3 and customer 10, excluding 7. A result of 0 means no conflict. A
        // null customer drops that filter and counts the whole strategy.
        return (int) this.count(Wrappers.lambdaQuery(FcServiceStrategyCustomerItem.class)
                .eq(FcServiceStrategyCustomerItem::getServiceStrategyId, serviceStrategyId)
                .eq(Objects.nonNull(cusCustomerId), FcServiceStrategyCustomerItem::getCusCustomerId, cusCustomerId)
                .eq(FcServiceStrategyCustomerItem::getStatus, EnableStatusEnum.ENABLE.getCode())
                .ne(Objects.nonNull(id), FcServiceStrategyCustomerItem::getId, id)
                .eq(FcServiceStrategyCustomerItem::getIsDelete, IsDeleteEnum.DISABLE.getCode()));
    }

    @Override
    public int queryCountByCusCustomerIdNoStatus(Long serviceStrategyId, Long cusCustomerId, Long id) {
        // Same as queryCountByCusCustomerId without the enabled-status condition, so disabled
        // items are counted too.
        return (int) this.count(Wrappers.lambdaQuery(FcServiceStrategyCustomerItem.class)
                .eq(FcServiceStrategyCustomerItem::getServiceStrategyId, serviceStrategyId)
                .eq(Objects.nonNull(cusCustomerId), FcServiceStrategyCustomerItem::getCusCustomerId, cusCustomerId)
                .ne(Objects.nonNull(id), FcServiceStrategyCustomerItem::getId, id)
                .eq(FcServiceStrategyCustomerItem::getIsDelete, IsDeleteEnum.DISABLE.getCode()));
    }

    @Override
    public int batchDelete(List<Long> ids) {
        return this.baseMapper.batchDelete(ids);
    }

    @Override
    public int updateStatusByBatch(List<Long> ids, Integer status) {
        // Each id costs one select and one update. An unknown id makes getById return null and
        // setStatus throw, after earlier ids are already written, since no transaction is declared
        // in this class.
        ids.forEach(id->{
            FcServiceStrategyCustomerItem fcServiceStrategyCustomerItem = this.getById(id);
            fcServiceStrategyCustomerItem.setStatus(status);
            this.baseMapper.updateById(fcServiceStrategyCustomerItem);
        });
        // Returns 1 whatever the number of ids, including an empty list.
        return 1;
    }

    @Override
    public List<FcServiceStrategyCustomerItem> selectListByParent(FcServiceStrategyCustomerItem param) {
        return this.baseMapper.selectListByParent(param);
    }
}

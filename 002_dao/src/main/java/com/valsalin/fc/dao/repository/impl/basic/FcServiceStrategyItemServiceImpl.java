/*
 * Persistence for service strategy items. It offers duplicate-check counts at three widths:
 * strategy only, strategy plus business type, and strategy plus business type and rule type with
 * an optional sort. Each count covers only undeleted rows and can leave out the row being edited.
 * Lookups return active items for a business and company type, or a single item of a strategy.
 * Batch delete goes to the mapper, and status changes update row by row.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.basic.FcServiceStrategyItemMapper;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyItemService;
import com.valsalin.fc.model.entity.basic.FcServiceStrategyItem;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class FcServiceStrategyItemServiceImpl extends ServiceImpl<FcServiceStrategyItemMapper, FcServiceStrategyItem> implements IFcServiceStrategyItemService {

    @Override
    public List<FcServiceStrategyItem> selectListByParentStatus(Integer serviceType, Integer ruleType) {
        return this.baseMapper.selectListByParentStatus(serviceType, ruleType);
    }

    @Override
    public int queryByServiceStrategyIdAndBusinessType(Long serviceStrategyId, Integer businessType, Integer sort, Integer ruleType, Long id) {
        // Business type and rule type are always applied, so a null for either binds as equality
        // to NULL and matches no rows. Sort is added only when non-null. Example: strategy 3,
        // business type 1, rule type 2 with id 9 counts other undeleted items of that combination.
        return (int) this.count(Wrappers.lambdaQuery(FcServiceStrategyItem.class)
                .eq(FcServiceStrategyItem::getServiceStrategyId, serviceStrategyId)
                .eq(FcServiceStrategyItem::getBusinessType, businessType)
                .eq(Objects.nonNull(sort), FcServiceStrategyItem::getSort, sort)
                .eq(FcServiceStrategyItem::getRuleType, ruleType)
                .eq(FcServiceStrategyItem::getIsDelete, 0)
                .ne(Objects.nonNull(id), FcServiceStrategyItem::getId, id));
    }

    @Override
    public List<FcServiceStrategyItem> queryByBusinessType(Long serviceStrategyId, Integer businessType, Integer companyType) {
        // All three keys are required and only items whose status equals 2 are returned. An empty
        // list means no such item.
        return this.list(Wrappers.lambdaQuery(FcServiceStrategyItem.class)
                .eq(FcServiceStrategyItem::getServiceStrategyId, serviceStrategyId)
                .eq(FcServiceStrategyItem::getBusinessType, businessType)
                .eq(FcServiceStrategyItem::getCompanyType, companyType)
                .eq(FcServiceStrategyItem::getIsDelete, 0)
                .eq(FcServiceStrategyItem::getStatus, 2));
    }

    @Override
    public int batchDelete(List<Long> ids) {
        return this.baseMapper.batchDelete(ids);
    }

    @Override
    public int updateStatusByBatch(List<Long> ids, Integer status) {
        // One select and one update per id. An unknown id makes getById return null and setStatus
        // throw after earlier rows are already written.
        ids.forEach(id->{
            FcServiceStrategyItem fcServiceStrategyItem = this.getById(id);
            fcServiceStrategyItem.setStatus(status);
            this.baseMapper.updateById(fcServiceStrategyItem);
        });
        // Always 1, regardless of how many rows changed.
        return 1;
    }

    @Override
    public int queryCountByServiceStrategyIdAndBusinessType(Long serviceStrategyId, Integer businessType, Long id) {
        // Wider than queryByServiceStrategyIdAndBusinessType: rule type and sort are ignored, so
        // any undeleted item of that business type counts.
        return (int) this.count(Wrappers.lambdaQuery(FcServiceStrategyItem.class)
                .eq(FcServiceStrategyItem::getServiceStrategyId, serviceStrategyId)
                .eq(FcServiceStrategyItem::getBusinessType, businessType)
                .eq(FcServiceStrategyItem::getIsDelete, 0)
                .ne(Objects.nonNull(id), FcServiceStrategyItem::getId, id));
    }

    @Override
    public int queryCountByServiceStrategyId(Long serviceStrategyId, Long id) {
        // The widest check: any undeleted item of the strategy, other than the given id, counts.
        return (int) this.count(Wrappers.lambdaQuery(FcServiceStrategyItem.class)
                .eq(FcServiceStrategyItem::getServiceStrategyId, serviceStrategyId)
                .eq(FcServiceStrategyItem::getIsDelete, 0)
                .ne(Objects.nonNull(id), FcServiceStrategyItem::getId, id));
    }

    @Override
    public FcServiceStrategyItem getOneByServiceStrategyId(Long serviceStrategyId) {
        // With false, getOne returns the first match instead of throwing. No ordering is added, so
        // which item is returned when several exist is left to the database; it returns null when
        // none exist.
        return this.getOne(Wrappers.lambdaQuery(FcServiceStrategyItem.class)
                .eq(FcServiceStrategyItem::getServiceStrategyId, serviceStrategyId)
                .eq(FcServiceStrategyItem::getIsDelete, 0),false);
    }
}

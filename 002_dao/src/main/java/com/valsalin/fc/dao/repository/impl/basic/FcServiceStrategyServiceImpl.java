/*
 * Data-access service for service strategy rows that adds a batch status change, batch deletion
 * and duplicate-count checks on top of the generic MyBatis-Plus CRUD it inherits. Every query
 * written here filters on isDelete = 0, so soft-deleted rows never match. Both count methods take
 * an optional id so that a record being edited is left out of its own duplicate check.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.basic.FcServiceStrategyMapper;
import com.valsalin.fc.dao.repository.basic.IFcServiceStrategyService;
import com.valsalin.fc.model.entity.basic.FcServiceStrategy;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务策略表 服务实现类
 * </p>
 */
@Service
public class FcServiceStrategyServiceImpl extends ServiceImpl<FcServiceStrategyMapper, FcServiceStrategy> implements IFcServiceStrategyService {

    @Override
    public int updateStatusByBatch(List<Long> ids, Integer status) {
        // Each id is loaded and then written back as a whole row, so a list of 3 ids issues 3
        // selects and 3 updates, and an empty list issues none.
        ids.forEach(id -> {
            FcServiceStrategy fcServiceStrategy = getById(id);
            fcServiceStrategy.setStatus(status);
            baseMapper.updateById(fcServiceStrategy);
        });
        // The result is 1 whatever the number of ids or the number of rows changed.
        return 1;
    }

    @Override
    public int batchDelete(List<Long> ids) {
        return baseMapper.batchDelete(ids);
    }

    @Override
    public List<FcServiceStrategy> selectEnableList() {
        LambdaQueryWrapper<FcServiceStrategy> wrapper = new QueryWrapper<FcServiceStrategy>().lambda();
        wrapper.eq(FcServiceStrategy::getIsDelete,0);
        wrapper.eq(FcServiceStrategy::getStatus, 1);
        return baseMapper.selectList(wrapper);
    }

    @Override
    public int queryServiceTypeCount(Integer serviceType, Integer sort, Integer status, Long supplyCompanyId, Long id, String customerScope) {
        // Counts live rows that share both serviceType and sort and whose status is either
        // not-enabled or enabled. customerScope narrows the match only when it is not blank. A
        // non-null id excludes that row, so saving id 7 does not count itself. MyBatis-Plus count
        // returns a long, which is narrowed to int here.
        return (int) this.count(Wrappers.lambdaQuery(FcServiceStrategy.class)
                .eq(FcServiceStrategy::getServiceType, serviceType)
                .eq(FcServiceStrategy::getSort, sort)
                .in(FcServiceStrategy::getStatus, Arrays.asList(EnableStatusEnum.NOT_ENABLED.getCode(), EnableStatusEnum.ENABLE.getCode()))
                .eq(FcServiceStrategy::getIsDelete,0)
                .eq(StrUtil.isNotBlank(customerScope),FcServiceStrategy::getCustomerScope,customerScope)
                .ne(Objects.nonNull(id), FcServiceStrategy::getId, id));
    }

    @Override
    public int queryNameCount(String strategyName, Long id) {
        // A null id checks the name against every live row, while a non-null id such as 7 leaves
        // row 7 out, so a rename of that row can reuse its own name.
        return (int) this.count(Wrappers.lambdaQuery(FcServiceStrategy.class)
                .eq(FcServiceStrategy::getStrategyName, strategyName)
                .eq(FcServiceStrategy::getIsDelete,0)
                .ne(Objects.nonNull(id), FcServiceStrategy::getId, id));
    }
}

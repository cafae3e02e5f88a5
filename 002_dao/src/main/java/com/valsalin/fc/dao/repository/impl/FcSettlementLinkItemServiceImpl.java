/*
 * Reads and writes settlement link item rows, which hang under a main link through their
 * settlement link id. The queries build MyBatis-Plus lambda conditions and keep only rows whose
 * delete flag equals IsDeleteEnum.DISABLE's code. Every query except the begin/end company count
 * also requires bill status to equal EnableStatusEnum.ENABLE's code. Batch deletion is handed
 * straight to the mapper, while status changes go row by row through getById and updateById.
 */
package com.valsalin.fc.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcSettlementLinkItemMapper;
import com.valsalin.fc.dao.repository.FcSettlementLinkItemService;
import com.valsalin.fc.model.entity.FcSettlementLinkItem;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.fc.model.enums.account.EnableStatusEnum;
import com.valsalin.framework.model.BaseDo;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 关联关系子表 服务实现类
 * </p>
 */
@Service
public class FcSettlementLinkItemServiceImpl extends ServiceImpl<FcSettlementLinkItemMapper, FcSettlementLinkItem> implements FcSettlementLinkItemService {

    @Override
    public List<FcSettlementLinkItem> selectByMain(Long mainId) {
        // Items come back ordered by level ascending. Within one level the newest item comes
        // first, so callers see the chain in level order.
        LambdaQueryWrapper<FcSettlementLinkItem> wrapper = new QueryWrapper<FcSettlementLinkItem>().lambda();
        wrapper.eq(FcSettlementLinkItem::getSettlementLinkId,mainId);
        wrapper.eq(FcSettlementLinkItem::getBillStatus, EnableStatusEnum.ENABLE.getCode());
        wrapper.eq(FcSettlementLinkItem::getIsDelete, IsDeleteEnum.DISABLE.getCode());
        wrapper.orderByAsc(FcSettlementLinkItem::getLevel);
        wrapper.orderByDesc(FcSettlementLinkItem::getCreateTime);
        return baseMapper.selectList(wrapper);
    }

    /**
     * Counts items under one link that share begin company, end company and level, whatever their
     * bill status. When id is non-null, that row is left out of the count, so an item being edited
     * does not match itself.
     */
    @Override
    public int queryCountByBeginCompanyIdAndEndCompanyIdAndLevel(Long beginCompanyId, Long endCompanyId, Integer level, Long settlementLinkId, Long id) {
        return  (int) this.count(Wrappers.<FcSettlementLinkItem>lambdaQuery()
                .eq(FcSettlementLinkItem::getBeginCompanyId, beginCompanyId)
                .eq(FcSettlementLinkItem::getEndCompanyId, endCompanyId)
                .eq(FcSettlementLinkItem::getLevel, level)
                .eq(FcSettlementLinkItem::getSettlementLinkId, settlementLinkId)
                .eq(BaseDo::getIsDelete, IsDeleteEnum.DISABLE.getCode())
                .ne(Objects.nonNull(id), BaseDo::getId, id));
    }

    /**
     * Counts enabled, live items at one level of a link. It uses the same self-exclusion as above,
     * and the cast narrows the count to int.
     */
    @Override
    public int queryCountByLevel(Long settlementLinkId, Integer level, Long id) {
        return (int) this.count(Wrappers.<FcSettlementLinkItem>lambdaQuery()
                .eq(FcSettlementLinkItem::getSettlementLinkId, settlementLinkId)
                .eq(FcSettlementLinkItem::getLevel, level)
                .eq(FcSettlementLinkItem::getBillStatus, EnableStatusEnum.ENABLE.getCode())
                .eq(BaseDo::getIsDelete, IsDeleteEnum.DISABLE.getCode())
                .ne(Objects.nonNull(id), BaseDo::getId, id));
    }

    @Override
    public int maxLevelBySettlementLinkId(Long settlementLinkId) {
        List<FcSettlementLinkItem> list = this.list(Wrappers.<FcSettlementLinkItem>lambdaQuery()
                .eq(FcSettlementLinkItem::getSettlementLinkId, settlementLinkId)
                .eq(FcSettlementLinkItem::getBillStatus, EnableStatusEnum.ENABLE.getCode())
                .eq(BaseDo::getIsDelete, IsDeleteEnum.DISABLE.getCode()));
        // Finds the top level by sorting levels in descending order and taking the first. For
        // example, levels 1, 3 and 2 give 3. With no matching rows the result is 0, so a new link
        // starts from level 0.
        if(CollUtil.isNotEmpty(list)){
          return   list.stream().sorted(Comparator.comparing(FcSettlementLinkItem::getLevel).reversed()).findFirst().get().getLevel();
        }
        return 0;

    }

    @Override
    public int batchDelete(List<Long> ids) {
        return baseMapper.batchDelete(ids);
    }


    @Override
    public int updateStatusByBatch(List<Long> ids, Integer status) {
        // Each id costs one select and one full-row update. Status changes for a list of n ids
        // therefore run 2n statements.
        ids.forEach(id->{
            FcSettlementLinkItem fcSettlementLinkItem = this.getById(id);
            fcSettlementLinkItem.setBillStatus(status);
            baseMapper.updateById(fcSettlementLinkItem);

        });
        // The result is the constant 1, not the number of rows changed.
        return 1;
    }

}

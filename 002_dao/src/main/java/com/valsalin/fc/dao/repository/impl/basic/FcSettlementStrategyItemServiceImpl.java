/*
 * Data-access service for gift-flag detail rows of a settlement strategy, providing a duplicate
 * count within one parent and a view lookup by gift flag and date.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.dao.mapper.mysql.basic.FcSettlementStrategyItemMapper;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyItemService;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyItem;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 结算策略明细 服务实现类
 * </p>
 */
@Service
public class FcSettlementStrategyItemServiceImpl extends ServiceImpl<FcSettlementStrategyItemMapper, FcSettlementStrategyItem> implements IFcSettlementStrategyItemService {

    @Override
    public int selectCountByGift(Integer isGift, Long itemId,Long parentId) {
        // Counts live rows under parent settlementId that carry the same isGift value. A positive
        // itemId removes that row, so a parent holds at most one row per flag if callers reject
        // counts above 0.
        LambdaQueryWrapper<FcSettlementStrategyItem> wrapper = new QueryWrapper<FcSettlementStrategyItem>().lambda();
        wrapper.eq(FcSettlementStrategyItem::getIsGift,isGift);
        wrapper.eq(FcSettlementStrategyItem::getSettlementId,parentId);
        wrapper.eq(FcSettlementStrategyItem::getIsDelete,0);
        if(itemId!=null&&itemId>0){
            wrapper.ne(FcSettlementStrategyItem::getId,itemId);
        }
        return baseMapper.selectCount(wrapper).intValue();
    }

    @Override
    public FcSettlementStrategyCommonVO selectByGiftAndDate(Integer isGift, Date date) {
        // Forwards the flag and the date unchanged to the mapper, which returns the shared
        // settlement view.
        return baseMapper.selectByGiftAndDate(isGift,date);
    }
}

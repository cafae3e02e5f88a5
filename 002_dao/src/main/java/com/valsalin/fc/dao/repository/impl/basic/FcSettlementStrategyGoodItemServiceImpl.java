/*
 * Data-access service for goods detail rows of a settlement strategy, providing a duplicate-goods
 * count within one parent and a goods-and-date view lookup.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.dao.mapper.mysql.basic.FcSettlementStrategyGoodItemMapper;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyGoodItemService;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyGoodItem;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 结算策略商品明细 服务实现类
 * </p>
 */
@Service
public class FcSettlementStrategyGoodItemServiceImpl extends ServiceImpl<FcSettlementStrategyGoodItemMapper, FcSettlementStrategyGoodItem> implements IFcSettlementStrategyGoodItemService {

    @Override
    public int selectCountByGood(Long goodId,Long itemId,Long parentId) {
        // Counts live rows with this goodId under parent settlementId. A positive itemId drops
        // that row from the count, so re-saving item 3 gives 0 when no other row has the same
        // goods.
        LambdaQueryWrapper<FcSettlementStrategyGoodItem> wrapper = new QueryWrapper<FcSettlementStrategyGoodItem>().lambda();
        wrapper.eq(FcSettlementStrategyGoodItem::getGoodId, goodId);
        wrapper.eq(FcSettlementStrategyGoodItem::getSettlementId, parentId);
        wrapper.eq(FcSettlementStrategyGoodItem::getIsDelete,0);
        if(itemId!=null&&itemId>0){
            wrapper.ne(FcSettlementStrategyGoodItem::getId,itemId);
        }
        return baseMapper.selectCount(wrapper).intValue();
    }

    @Override
    public FcSettlementStrategyCommonVO selectByGoodAndDate(String goodCode, Date date) {
        // Looks the goods up by goodCode and date only, with no company filter, through the mapper
        // query.
        return baseMapper.selectByGoodAndDate(goodCode,date);
    }
}

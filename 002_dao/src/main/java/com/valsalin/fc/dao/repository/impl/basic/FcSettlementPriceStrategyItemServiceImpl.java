/*
 * Data-access service for settlement price strategy detail rows keyed by a gift flag, which pairs
 * two mapper-defined queries with a lookup of the children of one parent done through a lambda
 * wrapper.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.dao.mapper.mysql.basic.FcSettlementPriceStrategyItemMapper;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyItemService;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyItem;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 结算策略明细 服务实现类
 * </p>
 */
@Service
public class FcSettlementPriceStrategyItemServiceImpl extends ServiceImpl<FcSettlementPriceStrategyItemMapper, FcSettlementPriceStrategyItem> implements IFcSettlementPriceStrategyItemService {

    @Override
    public int selecGiftdCount(Integer isGift, Long itemId, Long companyId, Long saleCompanyId, Date beginTime, Date endTime) {
        // Calls the mapper's selectGiftCount with the gift flag, itemId, both company ids and the
        // date window, and returns the count unchanged.
        return baseMapper.selectGiftCount(isGift, itemId, companyId, saleCompanyId, beginTime, endTime);
    }

    @Override
    public List<FcSettlementPriceStrategyItem> selectAllByParent(Long parentId) {
        // Collects the rows under one header: settlementId must equal parentId and isDelete must
        // be 0. An unknown parentId yields an empty list.
        LambdaQueryWrapper<FcSettlementPriceStrategyItem> wrapper = new QueryWrapper<FcSettlementPriceStrategyItem>().lambda();
        wrapper.eq(FcSettlementPriceStrategyItem::getIsDelete,0);
        wrapper.eq(FcSettlementPriceStrategyItem::getSettlementId, parentId);
        return baseMapper.selectList(wrapper);
    }

    @Override
    public FcSettlementStrategyCommonVO selectByGiftAndDate(Integer isGift, Date date, Long saleCompanyId, Long companyId) {
        // Passes the gift flag, date and both company ids unchanged to the mapper, which returns
        // the shared settlement view.
        return baseMapper.selectByGiftAndDate(isGift, date, saleCompanyId, companyId);
    }
}

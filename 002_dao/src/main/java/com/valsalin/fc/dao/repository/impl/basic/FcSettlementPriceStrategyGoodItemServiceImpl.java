/*
 * Data-access service for goods-level settlement price strategy items, which pairs two
 * mapper-defined queries with a lookup of the children of one parent done through a lambda
 * wrapper.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.dao.mapper.mysql.basic.FcSettlementPriceStrategyGoodItemMapper;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyGoodItemService;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyGoodItem;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 结算策略(商品) 服务实现类
 * </p>
 */
@Service
public class FcSettlementPriceStrategyGoodItemServiceImpl extends ServiceImpl<FcSettlementPriceStrategyGoodItemMapper, FcSettlementPriceStrategyGoodItem> implements IFcSettlementPriceStrategyGoodItemService {

    @Override
    public int selectGoodCount(Long goodId, Long itemId, Long companyId, Long saleCompanyId, Date beginTime, Date endTime) {
        // Forwards goodId, itemId, both company ids and the begin/end dates to the mapper's count
        // query and returns its count as is.
        return baseMapper.selectGoodCount(goodId, itemId, companyId, saleCompanyId, beginTime, endTime);
    }

    @Override
    public List<FcSettlementPriceStrategyGoodItem> selectAllByParent(Long parentId) {
        // Lists the items whose settlementId equals parentId and whose isDelete is 0. If no rows
        // match, the list is empty.
        LambdaQueryWrapper<FcSettlementPriceStrategyGoodItem>   wrapper = new QueryWrapper<FcSettlementPriceStrategyGoodItem>().lambda();
        wrapper.eq(FcSettlementPriceStrategyGoodItem::getIsDelete,0);
        wrapper.eq(FcSettlementPriceStrategyGoodItem::getSettlementId, parentId);
        return baseMapper.selectList(wrapper);
    }


    @Override
    public FcSettlementStrategyCommonVO selectByGoodAndDate(String goodCode, Date date, Long saleCompanyId, Long companyId) {
        // The goods are identified here by the String goodCode, not by the numeric goodId used in
        // the count. All four arguments go unchanged to the mapper query, which returns the shared
        // settlement view.
        return baseMapper.selectByGoodAndDate(goodCode, date, saleCompanyId, companyId);
    }
}

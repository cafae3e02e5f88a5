/*
 * Data-access service for brand detail rows of a settlement strategy, providing a duplicate-brand
 * count within one parent and a brand-and-date view lookup.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.dao.mapper.mysql.basic.FcSettlementStrategyBrandItemMapper;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyBrandItemService;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyBrandItem;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 结算策略品牌明细 服务实现类
 * </p>
 */
@Service
public class FcSettlementStrategyBrandItemServiceImpl extends ServiceImpl<FcSettlementStrategyBrandItemMapper, FcSettlementStrategyBrandItem> implements IFcSettlementStrategyBrandItemService {

    @Override
    public int selectCountByBrand(Long brandId,Long itemId,Long parentId) {
        // Counts live rows with the same brandId under the same parent settlementId. With itemId
        // 12, row 12 is excluded so that editing it does not count itself. A null or non-positive
        // itemId counts every matching row.
        LambdaQueryWrapper<FcSettlementStrategyBrandItem> wrapper = new QueryWrapper<FcSettlementStrategyBrandItem>().lambda();
        wrapper.eq(FcSettlementStrategyBrandItem::getBrandId, brandId);
        wrapper.eq(FcSettlementStrategyBrandItem::getSettlementId, parentId);
        wrapper.eq(FcSettlementStrategyBrandItem::getIsDelete,0);
        if(itemId!=null&&itemId>0){
            wrapper.ne(FcSettlementStrategyBrandItem::getId,itemId);
        }
        return baseMapper.selectCount(wrapper).intValue();
    }

    @Override
    public FcSettlementStrategyCommonVO selectByBrandAndDate(Long brandId, Date date) {
        // Unlike the price-strategy variant, this lookup takes only the brand and the date and
        // passes them to the mapper unchanged.
        return baseMapper.selectByBrandAndDate(brandId,date);
    }
}

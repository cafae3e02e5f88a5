/*
 * Data-access service for brand-level settlement price strategy items, which pairs two
 * mapper-defined queries with a lookup of the children of one parent done through a lambda
 * wrapper.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.dao.mapper.mysql.basic.FcSettlementPriceStrategyBrandItemMapper;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyBrandItemService;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyBrandItem;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 结算策略(品牌) 服务实现类
 * </p>
 */
@Service
public class FcSettlementPriceStrategyBrandItemServiceImpl extends ServiceImpl<FcSettlementPriceStrategyBrandItemMapper, FcSettlementPriceStrategyBrandItem> implements IFcSettlementPriceStrategyBrandItemService {

    /**
     * Passes all six filters straight to the mapper's own count query and returns its result
     * unchanged, so how brand, item, the two companies and the begin/end window are matched is
     * decided there.
     */
    @Override
    public int selectBrandCount(Long brandId, Long itemId, Long companyId, Long saleCompanyId, Date beginTime, Date endTime) {
        return baseMapper.selectBrandCount(brandId, itemId, companyId, saleCompanyId, beginTime, endTime);
    }

    @Override
    public List<FcSettlementPriceStrategyBrandItem> selectAllByParent(Long parentId) {
        // Returns the live children of one settlement header, meaning isDelete is 0 and
        // settlementId equals parentId. A null parentId binds as SQL NULL, which equality never
        // matches, so the list comes back empty.
        LambdaQueryWrapper<FcSettlementPriceStrategyBrandItem>   wrapper = new QueryWrapper<FcSettlementPriceStrategyBrandItem>().lambda();
        wrapper.eq(FcSettlementPriceStrategyBrandItem::getIsDelete,0);
        wrapper.eq(FcSettlementPriceStrategyBrandItem::getSettlementId, parentId);
        return baseMapper.selectList(wrapper);
    }

    /**
     * Delegates unchanged to the mapper, which builds the shared settlement strategy view for the
     * given brand, date, saleCompanyId and companyId.
     */
    @Override
    public FcSettlementStrategyCommonVO selectByBrandAndDate(Long brandId, Date date, Long saleCompanyId, Long companyId) {
        return baseMapper.selectByBrandAndDate(brandId, date, saleCompanyId, companyId);
    }
}

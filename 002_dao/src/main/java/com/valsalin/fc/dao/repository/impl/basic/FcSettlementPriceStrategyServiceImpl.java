/*
 * Data-access service for settlement price strategy headers, offering a name-uniqueness count, a
 * lookup by bill number and a date-based view query. Each wrapper built here skips soft-deleted
 * rows.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.dao.mapper.mysql.basic.FcSettlementPriceStrategyMapper;
import com.valsalin.fc.dao.repository.basic.IFcSettlementPriceStrategyService;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategy;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 结算策略表 服务实现类
 * </p>
 */
@Service
public class FcSettlementPriceStrategyServiceImpl extends ServiceImpl<FcSettlementPriceStrategyMapper, FcSettlementPriceStrategy> implements IFcSettlementPriceStrategyService {

    @Override
    public int selectCountByNameAndId(String name, Long id) {
        LambdaQueryWrapper<FcSettlementPriceStrategy> wrapper = new QueryWrapper<FcSettlementPriceStrategy>().lambda();
        wrapper.eq(FcSettlementPriceStrategy::getName, name);
        wrapper.eq(FcSettlementPriceStrategy::getIsDelete, 0);
        // An id that is null, 0 or negative is treated as a new record and adds no exclusion. An
        // id of 5 leaves row 5 out, so editing it keeps its own name.
        if (id != null && id > 0) {
            wrapper.ne(FcSettlementPriceStrategy::getId, id);
        }
        // selectCount returns a Long, which intValue narrows to the int the interface declares.
        return baseMapper.selectCount(wrapper).intValue();
    }

    @Override
    public FcSettlementPriceStrategy getByBillNo(String billNo) {
        LambdaQueryWrapper<FcSettlementPriceStrategy> wrapper = new QueryWrapper<FcSettlementPriceStrategy>().lambda();
        wrapper.eq(FcSettlementPriceStrategy::getBillNo, billNo);
        wrapper.eq(FcSettlementPriceStrategy::getIsDelete, 0);
        // Returns null when no live row has this billNo. Because selectOne expects at most one
        // row, two live rows with the same billNo make the call fail.
        return baseMapper.selectOne(wrapper);

    }

    @Override
    public FcSettlementStrategyCommonVO selectByDate(Date date, Long saleCompanyId, Long companyId) {
        // Delegates unchanged to the mapper, which selects the shared settlement view for the date
        // and the two company ids.
        return baseMapper.selectByDate(date, saleCompanyId, companyId);
    }
}

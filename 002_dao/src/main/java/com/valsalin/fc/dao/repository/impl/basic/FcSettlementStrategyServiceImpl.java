/*
 * Looks up settlement strategy rows through MyBatis-Plus lambda query wrappers on the base mapper.
 * The name, bill-number and status queries all require isDelete to equal 0, so soft-deleted rows
 * are never counted or returned. The date lookup is handed straight to a custom mapper query that
 * returns a view object instead of the entity.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.dao.mapper.mysql.basic.FcSettlementStrategyMapper;
import com.valsalin.fc.dao.repository.basic.IFcSettlementStrategyService;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategy;
import com.valsalin.framework.model.BaseDo;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * 结算策略表 服务实现类
 *
 */
@Service
public class FcSettlementStrategyServiceImpl extends ServiceImpl<FcSettlementStrategyMapper, FcSettlementStrategy> implements IFcSettlementStrategyService {

	/**
	 * Counts live rows with this name. When id is positive, that row is excluded, so an edit can
	 * check name uniqueness without matching itself. For example, with id 5, a count of 0 means no
	 * other live row uses the name. A null or zero id counts every live match.
	 */
	@Override
	public int selectCountByNameAndId(String name, Long id) {
		LambdaQueryWrapper<FcSettlementStrategy> queryWrapper = new QueryWrapper<FcSettlementStrategy>().lambda();
		queryWrapper.eq(FcSettlementStrategy::getName, name);
		queryWrapper.eq(BaseDo::getIsDelete, 0);
		if (id != null && id > 0) {
			queryWrapper.ne(BaseDo::getId, id);
		}
		return baseMapper.selectCount(queryWrapper).intValue();
	}

	/**
	 * Returns null when no live row has this bill number.
	 */
	@Override
	public FcSettlementStrategy getByBillNo(String billNo) {
		LambdaQueryWrapper<FcSettlementStrategy> queryWrapper = new QueryWrapper<FcSettlementStrategy>().lambda();
		queryWrapper.eq(FcSettlementStrategy::getBillNo, billNo);
		queryWrapper.eq(BaseDo::getIsDelete, 0);
		return baseMapper.selectOne(queryWrapper);
	}

	@Override
	public FcSettlementStrategyCommonVO selectByDate(Date now) {
		return baseMapper.selectByDate(now);
	}

    /**
     * Counts live rows whose bill status equals the given value.
     */
    @Override
    public int selectCountByStatus(Integer billStatus) {
        LambdaQueryWrapper<FcSettlementStrategy> queryWrapper = new QueryWrapper<FcSettlementStrategy>().lambda();
        queryWrapper.eq(FcSettlementStrategy::getBillStatus, billStatus);
        queryWrapper.eq(BaseDo::getIsDelete, 0);
        return baseMapper.selectCount(queryWrapper).intValue();
    }

}

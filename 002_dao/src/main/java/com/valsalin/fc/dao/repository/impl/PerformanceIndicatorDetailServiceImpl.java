/*
 * Queries and soft-deletes performance indicator detail rows, each tied to a parent indicator by
 * its indicator id. Reads skip rows whose delete flag is not IsDeleteEnum.DISABLE's code. Deletion
 * never removes rows: it switches the flag to IsDeleteEnum.ENABLE's code and stamps who changed it
 * and when.
 */
package com.valsalin.fc.dao.repository.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.PerformanceIndicatorDetailMapper;
import com.valsalin.fc.dao.repository.PerformanceIndicatorDetailService;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDetailQueryDTO;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicatorDetail;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  业绩指标 服务实现类
 * </p>
 */
@Service
public class PerformanceIndicatorDetailServiceImpl extends ServiceImpl<PerformanceIndicatorDetailMapper, FcPerformanceIndicatorDetail> implements PerformanceIndicatorDetailService {

	/**
	 * Each filter applies only when its argument is non-empty. With no salesmen given, every
	 * salesman matches. With no indicator id, every indicator matches. The ids list works the
	 * other way, removing those rows from the result rather than selecting them.
	 */
	@Override
	public List<FcPerformanceIndicatorDetail> getPerformanceIndicatorDetailList(Set<Long> salesmanIds, Long performanceIndicatorIds, List<Long> ids) {
		return this.list(new QueryWrapper<FcPerformanceIndicatorDetail>().lambda()
				.in(CollectionUtils.isNotEmpty(salesmanIds), FcPerformanceIndicatorDetail::getMdmSalesmanId, salesmanIds)
				.eq(ObjectUtils.isNotEmpty(performanceIndicatorIds), FcPerformanceIndicatorDetail::getFcPerformanceIndicatorId, performanceIndicatorIds)
				.eq(BaseDo::getIsDelete, IsDeleteEnum.DISABLE.getCode())
				.notIn(CollectionUtils.isNotEmpty(ids), BaseDo::getId, ids));
	}

	/**
	 * dto must not be null. If its indicator id is empty, the query returns every live detail row.
	 */
	@Override
	public List<FcPerformanceIndicatorDetail> performanceIndicatorDetail(PerformanceIndicatorDetailQueryDTO dto) {
		return this.list(new QueryWrapper<FcPerformanceIndicatorDetail>().lambda()
				.eq(BaseDo::getIsDelete, IsDeleteEnum.DISABLE.getCode())
				.eq(ObjectUtils.isNotEmpty(dto.getFcPerformanceIndicatorId()), FcPerformanceIndicatorDetail::getFcPerformanceIndicatorId, dto.getFcPerformanceIndicatorId())
		);
	}

	/**
	 * Soft-deletes every live detail under the given indicator ids in a single update. Rows
	 * already flagged as deleted are not touched again, so their earlier update stamps are kept.
	 */
	@Override
	public void deleteSubTable(List<Long> performanceIndicatorIds, LoginUserInfo currentLoginUserInfo) {
		this.update(new UpdateWrapper<FcPerformanceIndicatorDetail>().lambda()
				.in(FcPerformanceIndicatorDetail::getFcPerformanceIndicatorId, performanceIndicatorIds)
				.eq(BaseDo::getIsDelete, IsDeleteEnum.DISABLE.getCode())
				.set(BaseDo::getIsDelete, IsDeleteEnum.ENABLE.getCode())
				.set(BaseDo::getUpdateTime, DateUtil.now())
				.set(BaseDo::getUpdateUserId, Long.valueOf(currentLoginUserInfo.getId()))
				.set(BaseDo::getUpdateUserName, currentLoginUserInfo.getName()));
	}
}

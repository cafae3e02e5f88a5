/*
 * Saves, deletes and queries performance indicators together with their detail rows. The detail
 * rows are reached through the injected detail service. Methods that write both tables run in one
 * transaction that rolls back on any Exception, so the parent and detail writes commit or fail
 * together. Counting and paging are passed straight to the mapper.
 */
package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.PerformanceIndicatorMapper;
import com.valsalin.fc.dao.repository.PerformanceIndicatorDetailService;
import com.valsalin.fc.dao.repository.PerformanceIndicatorService;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorDTO;
import com.valsalin.fc.model.dto.performanceindicator.PerformanceIndicatorQueryDTO;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicator;
import com.valsalin.fc.model.entity.performanceindicator.FcPerformanceIndicatorDetail;
import com.valsalin.fc.model.enums.IsDeleteEnum;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  业绩指标 服务实现类
 * </p>
 */
@Service
public class PerformanceIndicatorServiceImpl extends ServiceImpl<PerformanceIndicatorMapper, FcPerformanceIndicator> implements PerformanceIndicatorService {

	/**
	 * This service is the only route by which this class writes detail rows.
	 */
	@Autowired
	private PerformanceIndicatorDetailService performanceIndicatorDetailService;


	/**
	 * Writes in three steps. It first saves or updates the parent indicator, then saves or updates
	 * the given details in one batch. Last, it soft-deletes the details listed by id. Empty lists
	 * skip their step.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void save(FcPerformanceIndicator performanceIndicator, List<FcPerformanceIndicatorDetail> performanceIndicatorDetails, List<Long> performanceIndicatorDetailIds) {
		this.saveOrUpdate(performanceIndicator);
		if(CollectionUtils.isNotEmpty(performanceIndicatorDetails)) {
			performanceIndicatorDetailService.saveOrUpdateBatch(performanceIndicatorDetails);
		}
		if(CollectionUtils.isNotEmpty(performanceIndicatorDetailIds)) {
			// This soft delete only sets the delete flag. Unlike deleteSubTable, it does not set
			// update time or update user.
			performanceIndicatorDetailService.update(new UpdateWrapper<FcPerformanceIndicatorDetail>().lambda().in(BaseDo::getId, performanceIndicatorDetailIds)
					.set(BaseDo::getIsDelete, IsDeleteEnum.ENABLE.getCode()));
		}
	}

	/**
	 * Writes the given indicator rows by id first, then soft-deletes every live detail under the
	 * listed indicator ids with the user's stamps. Both steps share one transaction.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void delete(List<FcPerformanceIndicator> fcPerformanceIndicatorList, List<Long> performanceIndicatorIds, LoginUserInfo currentLoginUserInfo) {
		updateBatchById(fcPerformanceIndicatorList);
		performanceIndicatorDetailService.deleteSubTable(performanceIndicatorIds, currentLoginUserInfo);
	}

	@Override
	public int queryPerformanceIndicatorTotal(PerformanceIndicatorQueryDTO performanceIndicatorQueryDTO) {
		return baseMapper.queryPerformanceIndicatorTotal(performanceIndicatorQueryDTO);
	}

	@Override
	public Page<PerformanceIndicatorDTO> queryPage(Page<FcPerformanceIndicator> page, PerformanceIndicatorQueryDTO dto) {
		return baseMapper.queryPage(page, dto);
	}

	/**
	 * First writes each indicator by id. For the operate type "unconfirmed" it then clears the
	 * confirm fields on the listed ids.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void updateBatch(List<FcPerformanceIndicator> fcPerformanceIndicatorList, String operateType, List<Long> ids) {
		this.updateBatchById(fcPerformanceIndicatorList);
		// The confirm fields are cleared with an explicit update because updateBatchById under
		// MyBatis-Plus's default field strategy skips null fields. Confirm time and user id become
		// null, and user name becomes an empty string. The string match is null-safe.
		if(StringUtils.equals(operateType, "unconfirmed")) {
			this.update(new UpdateWrapper<FcPerformanceIndicator>().lambda().in(BaseDo::getId, ids)
					.set(FcPerformanceIndicator::getConfirmTime, null)
					.set(FcPerformanceIndicator::getConfirmUserId, null)
					.set(FcPerformanceIndicator::getConfirmUserName, ""));
		}
	}
}

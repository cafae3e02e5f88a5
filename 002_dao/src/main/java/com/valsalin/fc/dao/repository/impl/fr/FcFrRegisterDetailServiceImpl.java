/*
 * Stores and queries detail rows that link a register (frRegisterId) to a source bill number.
 * Simple lookups build lambda wrappers on this service, and aggregate or joined reads go to custom
 * queries on the injected mapper. The transactional methods combine deletes and upserts of details
 * with writes to receivable expenses and registers through the injected services. Each of these
 * methods runs in one transaction, so a failure in any step rolls back every step.
 */
package com.valsalin.fc.dao.repository.impl.fr;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.fr.FcFrRegisterDetailMapper;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterDetailService;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.model.dto.account.FcCreditBillQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.FcFrAssociatedArDTO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 预收预收单明细 服务实现类
 * </p>
 *
 */
@Service
public class FcFrRegisterDetailServiceImpl extends ServiceImpl<FcFrRegisterDetailMapper, FcFrRegisterDetail> implements
		FcFrRegisterDetailService {

	@Autowired
	FcFrRegisterDetailMapper frRegisterDetailMapper;
	@Autowired
	FcArExpenseService fcArExpenseService;
	/**
	 * This is the class's own service interface injected as a bean. queryDetail calls list through
	 * it instead of on this directly.
	 */
	@Autowired
	FcFrRegisterDetailService fcFrRegisterDetailService;
	@Autowired
	FcFrRegisterService fcFrRegisterService;

	@Override
	public List<FcArExpenseQueryDTO> queryArExpenseById(List<Long> registerIds) {
		return frRegisterDetailMapper.queryArExpenseByIds(registerIds);
	}

	@Override
	public List<FcArExpenseQueryDTO> queryArExpenseGroupByExpenseId(List<Long> registerIds) {
		return frRegisterDetailMapper.queryArExpenseGroupByExpenseId(registerIds);
	}

	@Override
	public FcArExpense queryArExpenseByDetailId(Long detailId) {
		return frRegisterDetailMapper.queryArExpenseByDetailIds(detailId);
	}

	/**
	 * Runs in one transaction that rolls back on any exception. The detail rows are deleted first,
	 * then the expenses are batch-updated, then the register amount is saved. If a later update
	 * throws, the deletes are undone too.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void removeArExpense(List<FcArExpense> fcArExpenseList, List<Long> idList, FcFrRegister fcFrRegister) {
		// 删除预收收款单明细
		this.removeByIds(idList);
		// 修改应收单
		fcArExpenseService.updateBatchById(fcArExpenseList);
		// 修改收款单金额
		fcFrRegisterService.updateById(fcFrRegister);
	}

	@Override
	public List<FcFrRegisterDetail> queryByFrRegisterIds(List<Long> idList) {
		// A null or empty id list returns an empty mutable list without querying, so no IN
		// condition is built with zero values.
		if (CollectionUtils.isEmpty(idList)) {
			return new ArrayList<>();
		}
		QueryWrapper<FcFrRegisterDetail> queryWrapper = new QueryWrapper<>();
		LambdaQueryWrapper<FcFrRegisterDetail> lambda = queryWrapper.lambda();
		lambda.in(FcFrRegisterDetail::getFrRegisterId, idList);
		return this.list(lambda);
	}

	@Override
	public List<FcFrAssociatedArDTO> associatedAr(Long arExpenseId) {
		return frRegisterDetailMapper.associatedAr(arExpenseId);
	}

	@Override
	public FcFrRegister queryFcFrRegisterByDetailId(Long detailId) {
		return frRegisterDetailMapper.queryFcFrRegisterByDetailId(detailId);
	}


    /**
     * Returns null, not an empty list, when both the ids and the bill number are missing, so
     * callers must check for null. The third mapper argument is null, so only the single bill
     * number is used as a filter.
     */
    @Override
    public List<FcFrRegisterDTO> queryWrittenOffAmount(List<Long> frRegisterIds, String sourceBillNo) {
        if (CollUtil.isEmpty(frRegisterIds) && StringUtils.isEmpty(sourceBillNo)) {
            return null;
        }
        return this.frRegisterDetailMapper.queryWrittenOffAmount(frRegisterIds, sourceBillNo, null);
    }

	/**
	 * Same null rule as above, but the bill-number slot is passed as null and the list is used
	 * instead.
	 */
	@Override
	public List<FcFrRegisterDTO> queryWrittenOffAmount(List<Long> frRegisterIds, List<String> sourceBillNoList){
		if (CollUtil.isEmpty(frRegisterIds) && CollUtil.isEmpty(sourceBillNoList)) {
			return null;
		}
		return this.frRegisterDetailMapper.queryWrittenOffAmount(frRegisterIds, null, sourceBillNoList);
	}

    @Override
    public FcFrRegisterDTO culWrittenOffAmount(Long frRegisterId) {
        return this.frRegisterDetailMapper.culWrittenOffAmount(frRegisterId);
    }

	@Override
	public List<FcFrRegisterDetail> queryDetail(String sourceBillNo) {

		// Passes a null id list, so no rows are excluded and only the one bill number filters.
		return queryDetail(null,Arrays.asList(sourceBillNo));
	}

	/**
	 * Each condition is added only when its list is non-empty. With ids [1,2] and numbers ["A"],
	 * this returns details with source bill A other than ids 1 and 2. With both lists empty, it
	 * returns every detail row.
	 */
	@Override
	public List<FcFrRegisterDetail> queryDetail(List<Long> detailDTOIdList, List<String> sourceBillNoList) {
		return fcFrRegisterDetailService.list(new QueryWrapper<FcFrRegisterDetail>().lambda()
						.notIn(CollUtil.isNotEmpty(detailDTOIdList), FcFrRegisterDetail::getId, detailDTOIdList)
						.in(CollUtil.isNotEmpty(sourceBillNoList), FcFrRegisterDetail::getSourceBillNo, sourceBillNoList)
		);
	}

	/**
	 * Detail upserts run first, then detail deletes by id, then register upserts, all in one
	 * transaction. A null or empty list skips its step. MyBatis-Plus saveOrUpdateBatch inserts
	 * rows without an id and updates the others.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void saveOrUpdateOrDeleteBatch(List<FcFrRegisterDetail> frRegisterDetailList, List<FcFrRegisterDetail> deleteDetailList,
										  List<FcFrRegister> fcFrRegisterList) {
		if (CollUtil.isNotEmpty(frRegisterDetailList)) {
			this.saveOrUpdateBatch(frRegisterDetailList);
		}
		if (CollUtil.isNotEmpty(deleteDetailList)) {
			List<Long> idList=deleteDetailList.stream().map(fcFrRegisterDetail -> fcFrRegisterDetail.getId()).collect(Collectors.toList());
			this.removeByIds(idList);
		}

		if (CollUtil.isNotEmpty(fcFrRegisterList)) {
			fcFrRegisterService.saveOrUpdateBatch(fcFrRegisterList);
		}
	}

    @Override
    public List<FcFrRegisterDetail> queryByNoCreditBill(FcCreditBillQueryDTO creditBillQueryDTO) {
        return baseMapper.queryByNoCreditBill(creditBillQueryDTO);
    }

	@Override
	public List<FcFrRegisterDetail> queryBySourceBillId(String sourceBillNo) {
		// Matches on exact sourceBillNo, and no isDelete condition is applied.
		return list(
				new QueryWrapper<FcFrRegisterDetail>().lambda().eq(FcFrRegisterDetail::getSourceBillNo, sourceBillNo)
		);
	}

	@Override
	public boolean deleteByFrRegisterIdAndSourceBillNo(Long frRegisterId, String sourceBillNo) {
		// Deletes only rows matching both the register id and the bill number. Returns true when
		// at least one row was removed.
		return remove(
				new QueryWrapper<FcFrRegisterDetail>().lambda()
						.eq(FcFrRegisterDetail::getFrRegisterId,frRegisterId)
						.eq(FcFrRegisterDetail::getSourceBillNo,sourceBillNo)
		);
	}

	@Override
	public List<FcFrRegisterDetail> queryBySourceBillNo(List<String> detailSourceBillNoList, Integer detailSourceBillNoIsFuzzy) {
		// The fuzzy flag is passed unchanged to the mapper, which decides how the numbers are
		// matched.
		return frRegisterDetailMapper.queryBySourceBillNo(detailSourceBillNoList, detailSourceBillNoIsFuzzy);
	}

}

/*
 * Reads and updates refund bill detail rows. Lookups go through the inherited list() with lambda
 * wrappers and filter by parent refund bill id, by a set of those ids, or by optional criteria
 * taken from a DTO. The duplicate-guard update is delegated to the mapper's own updateDetail
 * method.
 */
package com.valsalin.fc.dao.repository.impl.fr;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.fr.FcReturnBillDetailMapper;
import com.valsalin.fc.dao.repository.fr.FcReturnBillDetailService;
import com.valsalin.fc.model.dto.fr.FcReturnBillDetailDTO;
import com.valsalin.fc.model.entity.fr.FcReturnBillDetail;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 退款单明细 服务实现类
 * </p>
 *
 */
@Service
public class FcReturnBillDetailServiceImpl extends ServiceImpl<FcReturnBillDetailMapper, FcReturnBillDetail> implements FcReturnBillDetailService {
	/**
	 * Direct mapper reference, needed because updateDetail is a mapper method that is not among
	 * the inherited service methods.
	 */
	@Autowired
	FcReturnBillDetailMapper fcReturnBillDetailMapper;

	/**
	 * 根据退款单id获取退款单明细
	 *
	 * @param fcReturnBillId 退款单id
	 * @return 退款单明细
	 */
	@Override
	public List<FcReturnBillDetail> queryByFcReturnBillId (Long fcReturnBillId) {
		return this.list(Wrappers.lambdaQuery(FcReturnBillDetail.class).eq(FcReturnBillDetail::getFcReturnBillId, fcReturnBillId));
	}

	/**
	 * 根据退款单ids查询对应的退款明细
	 * @param returnIds 退款单id列表
	 * @return 退款明细
	 */
	@Override
	public List<FcReturnBillDetail> queryByFcReturnBillIds(List<Long> returnIds) {
		return this.list(Wrappers.lambdaQuery(FcReturnBillDetail.class)
				.in(FcReturnBillDetail::getFcReturnBillId, returnIds));
	}

	@Override
	public List<FcReturnBillDetail> queryByCondition(FcReturnBillDetailDTO fcReturnBillDetailDTO) {
		// Each criterion applies only when its DTO field is present: paySerialNo when non-empty,
		// and receiptsWay and the excluded bill id when non-null. With all three absent the query
		// has no conditions and returns every detail row. The notIn wraps the single id in an
		// array, so it excludes exactly one parent bill.
		return this.list(new QueryWrapper<FcReturnBillDetail>().lambda()
				.eq(StringUtils.isNotEmpty(fcReturnBillDetailDTO.getPaySerialNo()),FcReturnBillDetail::getPaySerialNo, fcReturnBillDetailDTO.getPaySerialNo())
				.eq(ObjectUtil.isNotNull(fcReturnBillDetailDTO.getReceiptsWay()),FcReturnBillDetail::getReceiptsWay, fcReturnBillDetailDTO.getReceiptsWay())
				.notIn(ObjectUtil.isNotNull(fcReturnBillDetailDTO.getNotInFcReturnBillId()),FcReturnBillDetail::getFcReturnBillId, new Object[]{fcReturnBillDetailDTO.getNotInFcReturnBillId()})

		);
	}

	/**
	 * 更新详情防重字段
	 *
	 * @param serialNoDupDetail 退款单明细
	 */
	@Override
	public void updateDetail (FcReturnBillDetail serialNoDupDetail) {
		// Passes the entity straight to the mapper, which decides which columns change.
		fcReturnBillDetailMapper.updateDetail(serialNoDupDetail);
	}
}

/*
 * Persists pre-receipt register rows and coordinates them with receipt-register rows and
 * attachment rows, which are held by two injected services. Claiming updates the pre-receipt rows,
 * inserts receipt rows and then any attachments. Cancelling deletes attachments tagged FR_REGISTER
 * for the given receipt rows, then those rows, then updates the pre-receipt rows. Removal and save
 * both clear attachments tagged PRE_FR_REGISTER before touching the pre-receipt row. Every write
 * method here is @Transactional with rollbackFor Exception, so a failure in a later step also
 * undoes the earlier deletes, updates and inserts.
 */
package com.valsalin.fc.dao.repository.impl.fr;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.fr.FcPreFrRegisterMapper;
import com.valsalin.fc.dao.repository.fr.FcFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcPreFrRegisterService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcPreFrRegister;
import com.valsalin.fc.model.enums.BusinessTypeEnum;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 预收款登记表 服务实现类
 * </p>
 *
 */
@Service
public class FcPreFrRegisterServiceImpl extends ServiceImpl<FcPreFrRegisterMapper, FcPreFrRegister> implements FcPreFrRegisterService {

	/**
	 * Used to insert receipt-register rows when claiming and to delete them when cancelling a
	 * claim.
	 */
	@Autowired
	FcFrRegisterService fcFrRegisterService;
	@Autowired
	FcRegisterFileService fcRegisterFileService;

	/**
	 * 根据流水号查询预收款登记,流水号匹配收款流水号或账户流水id
	 *
	 * @param paySerialNo 收款流水号
	 * @param accountLogId 账户流水id
	 * @param receiptsWay 收款方式
	 * @return 预收款登记列表
	 */
	@Override
	public List<FcPreFrRegister> queryFcPreFrRegisterByPaySerialNo (String paySerialNo, String accountLogId, String receiptsWay) {
		// The nested and() groups the two alternatives, so the filter reads (paySerialNo matches
		// OR accountLogId matches) AND receiptsWay matches. Both values are compared against the
		// same pay serial number column. A blank accountLogId drops its branch, leaving only the
		// paySerialNo match.
		return list(
				new QueryWrapper<FcPreFrRegister>().lambda()
						.and(wrapper -> wrapper.or().eq(FcPreFrRegister::getPaySerialNo, paySerialNo).or()
								.eq(StringUtils.isNotBlank(accountLogId), FcPreFrRegister::getPaySerialNo, accountLogId))
						.eq(FcPreFrRegister::getReceiptsWay, receiptsWay)
		);
	}

	@Override
	public List<FcPreFrRegister> queryByPaySerialNos(List<String> paySerialNos, String receiptsWay) {
		// Matches any of the given serial numbers, restricted to one receipt way; the list goes
		// straight into the IN clause.
		return  list(
				new QueryWrapper<FcPreFrRegister>().lambda().in(FcPreFrRegister::getPaySerialNo, paySerialNos)
								.eq(FcPreFrRegister::getReceiptsWay, receiptsWay));
	}

	/**
	 * 登记预收款认领
	 * @param  fcPreFrRegisters 待更新预收登记
	 * @param fcFrRegisters 待新增收款收货方登记列表
	 * @param fcRegisterFiles 待新增附件
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void claimFcPreFrRegister (List<FcPreFrRegister> fcPreFrRegisters, List<FcFrRegister> fcFrRegisters, List<FcRegisterFile> fcRegisterFiles) {
		//更新状态
		this.updateBatchById(fcPreFrRegisters);
		// Receipt rows are always inserted, but attachments are saved only when the list has
		// entries. The update above runs in the same transaction, so a failed insert rolls it
		// back.
		fcFrRegisterService.saveBatch(fcFrRegisters);
		if (CollUtil.isNotEmpty(fcRegisterFiles)){
			fcRegisterFileService.saveBatch(fcRegisterFiles);
		}
	}

	/**
	 * 取消认领-删除预收款认领
	 *
	 * @param fcPreFrRegisters 更新预收登记表
	 * @param fcFrRegisters    待删除预收款认领
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void cancelClaimFcPreFrRegister (List<FcPreFrRegister> fcPreFrRegisters, List<FcFrRegister> fcFrRegisters) {
		// Ids come from the receipt rows because attachments are keyed by business id together
		// with the FR_REGISTER type. The attachment delete is skipped when the list is empty, but
		// removeByIds below is still called with it.
		List<Long> fcFrRegisterIdList = fcFrRegisters.stream().map(FcFrRegister::getId).collect(Collectors.toList());
		if (CollUtil.isNotEmpty(fcFrRegisterIdList)){
			//删除附件
			fcRegisterFileService.deleteByIdAndType(fcFrRegisterIdList, BusinessTypeEnum.FR_REGISTER.getCode());
		}
		//删除预收款认领
		fcFrRegisterService.removeByIds(fcFrRegisterIdList);
		//更新预收款
		this.updateBatchById(fcPreFrRegisters);
	}

	/**
	 * 删除预收款登记
	 *
	 * @param idList 预收款登记id列表
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void removeFcPreFrRegister (List<Long> idList) {
		//删除附件
		fcRegisterFileService.deleteByIdAndType(idList, BusinessTypeEnum.PRE_FR_REGISTER.getCode());
		//删除预收登记
		this.removeByIds(idList);
	}

	/**
	 * 新增/更新预收款登记
	 *
	 * @param fcPreFrRegister 预收款登记
	 * @param fcRegisterFiles 附件
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void saveOrUpdateFcPreFrRegister (FcPreFrRegister fcPreFrRegister, List<FcRegisterFile> fcRegisterFiles) {
		//删除附件图片
		fcRegisterFileService.deleteByIdAndType(Collections.singletonList(fcPreFrRegister.getId()), BusinessTypeEnum.PRE_FR_REGISTER.getCode());
		//重新保存附件图片
		if (CollUtil.isNotEmpty(fcRegisterFiles)){
			// Attachments are replaced wholesale: every existing PRE_FR_REGISTER attachment for
			// this id is deleted first and the new list is inserted, so an empty list leaves the
			// register with no attachments. The delete runs before saveOrUpdate, so it uses
			// whatever id the entity carries on entry.
			fcRegisterFileService.saveBatch(fcRegisterFiles);
		}
		//保存/修改预收款登记
		this.saveOrUpdate(fcPreFrRegister);
	}
}

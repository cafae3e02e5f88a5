/*
 * Stores attachment rows that belong to other business records, each tagged by a business id and a
 * business type code. Every query and delete filters on both fields, so the same id under
 * different types refers to separate attachment sets. The two update methods replace rather than
 * merge: they delete every attachment matching the id or ids and the type, then batch-insert the
 * supplied list.
 */
package com.valsalin.fc.dao.repository.impl.fr;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.fr.FcRegisterFileMapper;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.model.entity.FcRegisterFile;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 收款登记文件表 服务实现类
 * </p>
 *
 */
@Service
public class FcRegisterFileServiceImpl extends ServiceImpl<FcRegisterFileMapper, FcRegisterFile> implements FcRegisterFileService {

	/**
	 * 更新业务id的附件
	 *
	 * @param businessId       业务id
	 * @param businessType     业务类型
	 * @param fcRegisterFiles 附件
	 */
	@Override
	public void updateFrRegisterFiles(Long businessId, Integer businessType, List<FcRegisterFile> fcRegisterFiles) {
		// Deletion is scoped by both id and type. Nothing here sets the id or type on the new
		// files, so they are saved with whatever values the caller filled in.
		this.remove(new QueryWrapper<FcRegisterFile>().lambda().eq(FcRegisterFile::getBusinessId, businessId)
				.eq(FcRegisterFile::getBusinessType, businessType));
		//批量保存
		this.saveBatch(fcRegisterFiles);
	}

	/**
	 * 批量更新业务id的附件
	 *
	 * @param businessIds 业务id
	 * @param businessType 业务类型
	 * @param fcRegisterFiles 附件
	 */
	@Override
	public void updateBatchFrRegisterFiles (List<Long> businessIds, Integer businessType, List<FcRegisterFile> fcRegisterFiles) {
		this.remove(new QueryWrapper<FcRegisterFile>().lambda().in(FcRegisterFile::getBusinessId, businessIds)
				.eq(FcRegisterFile::getBusinessType, businessType));
		//批量保存
		this.saveBatch(fcRegisterFiles);
	}

	/**
	 * 根据业务id查询对应的附件信息
	 *
	 * @param businessId 业务id
	 * @param businessType 业务类型
	 * @return 附件
	 */
	@Override
	public List<FcRegisterFile> queryByBusinessIdAndType(Long businessId, Integer businessType) {
		 return this.list(new QueryWrapper<FcRegisterFile>().lambda().eq(FcRegisterFile::getBusinessId, businessId)
				.eq(FcRegisterFile::getBusinessType, businessType));
	}

	/**
	 * Batch form of the lookup above, using IN over the business ids.
	 */
	@Override
	public List<FcRegisterFile> queryByBusinessIdsAndType(List<Long> businessIds, Integer businessType) {
		return this.list(new QueryWrapper<FcRegisterFile>().lambda().in(FcRegisterFile::getBusinessId, businessIds)
				.eq(FcRegisterFile::getBusinessType, businessType));
	}


	@Override
	public void deleteByIdAndType(List<Long> businessIdList, Integer businessType) {
		// Removes by business id set and type, not by attachment primary key. The pre-receipt
		// register service uses it to clear the attachments of claims or registers before deleting
		// or resaving them.
		this.remove(new QueryWrapper<FcRegisterFile>().lambda().in(FcRegisterFile::getBusinessId, businessIdList)
				.eq(FcRegisterFile::getBusinessType, businessType));
	}
}

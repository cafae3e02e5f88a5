/*
 * Writes refund bills together with their detail rows and attachment rows, using the detail and
 * attachment services for the child tables. Saving inserts the bill and then upserts any supplied
 * details and files. Updating changes the bill by id, removes the listed detail and file ids, and
 * then upserts the supplied ones. Deletion takes separate id lists for bills, details and files
 * and runs in a transaction that rolls back on any exception. A query returns the bills that match
 * fixed status and pay type codes.
 */
package com.valsalin.fc.dao.repository.impl.fr;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.fr.FcReturnBillMapper;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.dao.repository.fr.FcReturnBillDetailService;
import com.valsalin.fc.dao.repository.fr.FcReturnBillService;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.fr.FcReturnBill;
import com.valsalin.fc.model.entity.fr.FcReturnBillDetail;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 退款单 服务实现类
 * </p>
 *
 */
@Service
public class FcReturnBillServiceImpl extends ServiceImpl<FcReturnBillMapper, FcReturnBill> implements FcReturnBillService {

	@Autowired
	FcReturnBillDetailService fcReturnBillDetailService;
	@Autowired
	FcReturnBillMapper fcReturnBillMapper;
	@Autowired
	FcRegisterFileService fcRegisterFileService;

	/**
	 * 新增退款单以及详情
	 *
	 * @param fcReturnBill 退款单
	 * @param returnBillDetailList 退款单明细
	 * @param fileList 附件
	 */
	@Override
	public void saveReturnBill (FcReturnBill fcReturnBill, List<FcReturnBillDetail> returnBillDetailList, List<FcRegisterFile> fileList) {
		// The bill is inserted before its children. Each child list is optional and is skipped
		// when it is null or empty.
		this.save(fcReturnBill);
		if(CollUtil.isNotEmpty(returnBillDetailList)){
			fcReturnBillDetailService.saveOrUpdateBatch(returnBillDetailList);
		}
		if (CollUtil.isNotEmpty(fileList)){
			fcRegisterFileService.saveOrUpdateBatch(fileList);
		}
	}

	/**
	 * 更新退款单以及详情
	 *
	 * @param fcReturnBill 退款单
	 * @param fcReturnBillDetailList 退款单明细
	 * @param deleteIdList 待删除明细id
	 * @param deleteFileIdList 待删除附件id
	 * @param fileList 附件
	 */
	@Override
	public void updateReturnBill (FcReturnBill fcReturnBill, List<FcReturnBillDetail> fcReturnBillDetailList, List<Long> deleteIdList, List<Long> deleteFileIdList, List<FcRegisterFile> fileList) {
		// Each step is skipped for a null or empty list, so callers can pass only what changed.
		// Details and files are removed before the supplied ones are upserted.
		this.updateById(fcReturnBill);
		if (CollUtil.isNotEmpty(deleteIdList)) {
			fcReturnBillDetailService.removeByIds(deleteIdList);
		}
		if(CollUtil.isNotEmpty(fcReturnBillDetailList)){
			fcReturnBillDetailService.saveOrUpdateBatch(fcReturnBillDetailList);
		}
		if (CollUtil.isNotEmpty(deleteFileIdList)) {
			fcRegisterFileService.removeByIds(deleteFileIdList);
		}
		if (CollUtil.isNotEmpty(fileList)){
			fcRegisterFileService.saveOrUpdateBatch(fileList);
		}
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void delete(List<Long> billIds, List<Long> detailIds, List<Long> fileIds) {
		// The three id lists are independent, and nothing here looks up the children of the given
		// bills, so callers must pass detail and file ids explicitly.
		if (CollUtil.isNotEmpty(billIds)) {
			this.removeByIds(billIds);
		}
		if (CollUtil.isNotEmpty(detailIds)) {
			fcReturnBillDetailService.removeByIds(detailIds);
		}
		if (CollUtil.isNotEmpty(fileIds)) {
			fcRegisterFileService.removeByIds(fileIds);
		}
	}

	/**
	 * 获取支付中的退款单数据
	 *
	 * @return 支付中的退款单
	 */
	@Override
	public List<FcReturnBill> queryDuringPayment () {
		// Status 5 and pay type 1 are compared as literal integer codes.
		return this.list(new QueryWrapper<FcReturnBill>().lambda().eq(FcReturnBill::getStatus, 5).eq(FcReturnBill::getPayType, 1));
	}
}

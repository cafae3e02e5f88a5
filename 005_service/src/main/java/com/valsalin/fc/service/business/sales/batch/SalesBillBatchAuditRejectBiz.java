/*
 * Rejects the audit of one sales bill under the same per-bill Redis lock. Rejection is allowed
 * only while the bill is in the in-audit status. The update sets the rejected status and stores
 * the reject remark taken from the request content. It also clears the auditor id, name and time.
 * Unlike the commit handler, the operation log is always written. Failures are returned as a
 * failed response keyed by the bill code or id.
 */
package com.valsalin.fc.service.business.sales.batch;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.FcBasicsBatchDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.sales.AuditStatusEnum;
import com.valsalin.fc.service.business.FcBaseBatchHandler;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description: 销售账单 审核驳回
 */
@Slf4j
@Service
public class SalesBillBatchAuditRejectBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {

	@Resource
	private SalesBillService salesBillService;
	@Resource
	private BaseDaoInitialService baseDaoInitialService;

	@Override
	public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO dto, LoginUserInfo userInfo) {
		// 锁
		String lockKey = "fc:fc_sales_bill:xj" + orderId;
		// Null until lock() succeeds, and checked in finally before unlocking.
		RedisReentrantLock lock = null;
		String orderNo = null;
		try {
			// 加锁
			lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");
			FcSalesBill fcSalesBill = salesBillService.getById(orderId);
			Assert.notNull(fcSalesBill, "当前记录不存在！");
			// Captured before the status check so a rejected check still reports the bill code.
			orderNo = fcSalesBill.getSalesBillCode();
			// Only the in-audit status passes. Wait-audit and already-rejected bills fail with
			// this message.
			Assert.isTrue(AuditStatusEnum.DO_AUDIT.getCode().equals(fcSalesBill.getAuditStatus()), "“账单审核状态”为“待审核” 时才可审核驳回！");
			// An update wrapper is used because set(column, null) writes explicit NULLs, which an
			// entity-based updateById would normally skip.
			LambdaUpdateWrapper<FcSalesBill> updateWrapper =  Wrappers.lambdaUpdate();
			updateWrapper.eq(BaseDo::getId, orderId);
			// Moving to rejected makes the bill eligible again for the commit and cancel handlers'
			// status gates.
			updateWrapper.set(FcSalesBill::getAuditStatus, AuditStatusEnum.REJECT_AUDIT.getCode());
			// The reject remark comes straight from the request content, which may be null or
			// empty.
			updateWrapper.set(FcSalesBill::getRejectRemark, dto.getContent());
			updateWrapper.set(FcSalesBill::getAuditUserId, null);
			updateWrapper.set(FcSalesBill::getAuditUserName, null);
			updateWrapper.set(FcSalesBill::getAuditTime, null);
			salesBillService.update(updateWrapper);
			// 操作日志
			InnerLog.addLog(orderId, "审核驳回", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null, "审核驳回");
		} catch (Exception e) {
			log.error("审核驳回异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
			// Falls back to the id string when the bill was never loaded.
			return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : ("" + orderId), e.getMessage());
		} finally {
			if (lock != null) {
				// Releases the lock on both the success path and the failure path.
				FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
			}
		}
		return ApiResponse.success();
	}
}

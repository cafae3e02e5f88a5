/*
 * Submits one sales bill for audit while holding a per-bill Redis lock. The bill is loaded and
 * checked against an audit-status and customer-reconciliation gate, then a partial update moves it
 * to the in-audit status and records who submitted it and when. An operation log is added only if
 * the caller requests one. Any exception, including a failed check, is caught and turned into a
 * failed response. The lock is released in the finally block. The lock key is the same one the
 * reject, delete and cancel handlers build, so these operations on the same bill run one at a
 * time.
 */
package com.valsalin.fc.service.business.sales.batch;

import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.FcBasicsBatchDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.sales.AuditStatusEnum;
import com.valsalin.fc.model.enums.sales.FcSalesBillEnums;
import com.valsalin.fc.service.business.FcBaseBatchHandler;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import jakarta.annotation.Resource;

import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description: 销售账单 提交审核
 */
@Slf4j
@Service
public class SalesBillBatchAuditCommitBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {

	@Resource
	private SalesBillService salesBillService;
	@Resource
	private BaseDaoInitialService baseDaoInitialService;

	@Override
	public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO dto, LoginUserInfo userInfo) {
		// 锁
		String lockKey = "fc:fc_sales_bill:xj" + orderId;
		// Stays null if lock() throws, so the finally block only unlocks a lock that was actually
		// taken.
		RedisReentrantLock lock = null;
		// Stays null until the bill is loaded, so a failure before that point is reported under
		// the numeric id instead.
		String orderNo = null;
		try {
			// 加锁
			lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");
			FcSalesBill fcSalesBill = salesBillService.getById(orderId);
			// Spring's Assert throws IllegalArgumentException, which the catch below turns into a
			// failed response.
			Assert.notNull(fcSalesBill, "当前记录不存在！");
			orderNo = fcSalesBill.getSalesBillCode();
			// Because && binds tighter than ||, this reads as (wait-audit or rejected) and ((flag
			// YES and customer confirmed) or flag NO). For example, flag YES with an unconfirmed
			// customer status fails, and a null flag matches neither branch and fails.
			Assert.isTrue((AuditStatusEnum.WAIT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus()) || AuditStatusEnum.REJECT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus())) &&
					(FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcSalesBill.getIsCusReconciliation()) && FcSalesBillEnums.CusBillStatusEnum.CUS_CONFIRM.getValue().equals(fcSalesBill.getCusBillStatus()) || FcCommonEnum.YesOrNoEnum.NO.getValue().equals(fcSalesBill.getIsCusReconciliation())),
					"“账单审核状态”为“未审核/审核驳回”时 且（需客户对账=“否” 或者 需客户对账=“是”时，客户对账状态=“已确认”）才可提交审核");
			// Only the id and the changed fields are set on a fresh entity, so under
			// MyBatis-Plus's default not-null field strategy updateById writes only these columns.
			FcSalesBill updateBill = new FcSalesBill();
			updateBill.setId(orderId);
			updateBill.setAuditStatus(AuditStatusEnum.DO_AUDIT.getCode());
			updateBill.setSubmitUserId(userInfo.getUserId());
			updateBill.setSubmitUserName(userInfo.getFullName());
			updateBill.setSubmitTime(new Date());
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateBill);
			salesBillService.updateById(updateBill);
			// The log entry is written only when the batch caller asks for it.
			if (dto.getSaveLog()) {
				// 操作日志
				InnerLog.addLog(orderId, "提交审核", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null, "提交审核");
			}
		} catch (Exception e) {
			log.error("提交审核异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
			// The first argument identifies the item in the batch result, using the bill code when
			// it was loaded and the id string otherwise.
			return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : ("" + orderId), e.getMessage());
		} finally {
			if (lock != null) {
				FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
			}
		}
		// Reached only when no exception occurred.
		return ApiResponse.success();
	}
}

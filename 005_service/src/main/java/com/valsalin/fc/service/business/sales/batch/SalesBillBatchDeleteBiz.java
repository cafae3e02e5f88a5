/*
 * Deletes one sales bill together with its expense records under the same per-bill Redis lock.
 * Which check applies depends on the reconciliation flag. With the flag set to YES, the customer
 * bill status must be wait-confirm or difference-feedback. With any other flag value, the audit
 * status must be wait-audit or rejected. After the check passes, deletion is handed to the service
 * using the bill id and bill type, and a log entry is added. Failures are returned as a failed
 * response.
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
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description: 销售账单 删除
 */
@Slf4j
@Service
public class SalesBillBatchDeleteBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {

	@Resource
	private SalesBillService salesBillService;

	@Override
	public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO dto, LoginUserInfo userInfo) {
		// 锁
		String lockKey = "fc:fc_sales_bill:xj" + orderId;
		// Null until lock() succeeds, so the finally block skips unlock when locking failed.
		RedisReentrantLock lock = null;
		String orderNo = null;
		try {
			// 加锁
			lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");
			FcSalesBill fcSalesBill = salesBillService.getById(orderId);
			Assert.notNull(fcSalesBill, "当前记录不存在！");
			// Set right after loading so that a failed check reports the bill code rather than the
			// id.
			orderNo = fcSalesBill.getSalesBillCode();
			// Only an exact YES takes this branch. NO, null or any other value falls through to
			// the audit-status check.
			if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcSalesBill.getIsCusReconciliation())) {
				// A bill the customer has already confirmed cannot be deleted on this path,
				// whatever its audit status.
				Assert.isTrue(FcSalesBillEnums.CusBillStatusEnum.WAIT_CONFIRM.getValue().equals(fcSalesBill.getCusBillStatus())
						|| FcSalesBillEnums.CusBillStatusEnum.DIFF_FEEDBACK.getValue().equals(fcSalesBill.getCusBillStatus()), "需客户对账=“是”时，“客户对账状态”为“未确认/差异反馈”时才可删除!");
			} else {
				// For example, a bill with flag NO that is in audit fails here.
				Assert.isTrue(AuditStatusEnum.WAIT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus()) || AuditStatusEnum.REJECT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus()), "需客户对账=“否”时，“审核状态”为“未审核”或“审核驳回” 时才可删除!");
			}
			// 删除销售账单 和 费用单
			salesBillService.delSaleBillAndExpense(orderId , fcSalesBill.getBillType());
			// 操作日志
			InnerLog.addLog(orderId, "删除账单", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null, "删除账单");
		} catch (Exception e) {
			log.error("删除账单入参异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
			// Returns a failed item for the batch instead of rethrowing, so the lock is still
			// released in finally.
			return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : ("" + orderId), e.getMessage());
		} finally {
			if (lock != null) {
				FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
			}
		}
		// Success is returned only after the deletion and the log entry both completed without an
		// exception.
		return ApiResponse.success();
	}
}

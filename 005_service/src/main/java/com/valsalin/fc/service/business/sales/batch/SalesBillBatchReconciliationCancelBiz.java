/*
 * Cancels customer reconciliation for one sales bill under the same per-bill Redis lock. The bill
 * must have the reconciliation flag set to YES, a customer-confirmed status, and an audit status
 * of wait-audit or rejected. Once a bill has been submitted for audit, cancelling is therefore
 * refused until it is rejected. A partial update sets the customer bill status back to
 * wait-confirm, which makes the bill deletable again under the delete handler's YES branch. A log
 * entry is then added. Failures are caught and returned as a failed response.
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

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @Description: 销售账单 取消对账
 */
@Slf4j
@Service
public class SalesBillBatchReconciliationCancelBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {

	@Resource
	private SalesBillService salesBillService;
	@Resource
	private BaseDaoInitialService baseDaoInitialService;

	@Override
	public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO dto, LoginUserInfo userInfo) {
		// 锁
		String lockKey = "fc:fc_sales_bill:xj" + orderId;
		// Null until lock() succeeds, and checked before unlocking.
		RedisReentrantLock lock = null;
		String orderNo = null;
		try {
			// 加锁
			lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");
			FcSalesBill fcSalesBill = salesBillService.getById(orderId);
			Assert.notNull(fcSalesBill, "当前记录不存在！");
			// Set before the check so that a failed check reports the bill code.
			orderNo = fcSalesBill.getSalesBillCode();
			// All three conditions must hold. For example, a confirmed bill with flag YES that is
			// in audit fails on the audit-status part.
			Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcSalesBill.getIsCusReconciliation()) && FcSalesBillEnums.CusBillStatusEnum.CUS_CONFIRM.getValue().equals(fcSalesBill.getCusBillStatus()) &&
							(AuditStatusEnum.WAIT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus()) || AuditStatusEnum.REJECT_AUDIT.getCode().equals(fcSalesBill.getAuditStatus())),
					"“客户对账状态”为“已确认”且“需客户对账”为“是”且“审核状态”为“未审核/审核驳回”时才可取消对账！");
			// A fresh entity carries only the id and the new status, so other columns are left
			// untouched by updateById under the default not-null strategy.
			FcSalesBill updateBill = new FcSalesBill();
			updateBill.setId(orderId);
			// Only the customer status changes. The audit status stays wait-audit or rejected.
			updateBill.setCusBillStatus(FcSalesBillEnums.CusBillStatusEnum.WAIT_CONFIRM.getValue());
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateBill);
			salesBillService.updateById(updateBill);
			// 操作日志
			InnerLog.addLog(orderId, "取消对账", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null, "取消对账");
		} catch (Exception e) {
			log.error("取消对账异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
			// Uses the bill code when available, and otherwise the id string.
			return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : ("" + orderId), e.getMessage());
		} finally {
			if (lock != null) {
				// Runs after both success and failure, releasing the lock taken at the start.
				FcRedisLockUtil.unlock(lock, lockKey, log, getClass().getName());
			}
		}
		// Reached only when the check, the update and the log all completed.
		return ApiResponse.success();
	}
}

/*
 * Reverses the audit of one sales bill, returning it to awaiting audit and clearing the audit and
 * repayment fields. It is allowed only while nothing further has happened to the bill. The handler
 * uses the same per-bill Redis lock and error-to-response handling as the other sales-bill batch
 * handlers. Instead of a sparse entity, a MyBatis-Plus lambda update wrapper is built, so the
 * columns can be set to null explicitly. One update is issued by id, and then an inner log entry
 * is always added.
 */
package com.valsalin.fc.service.business.sales.batch;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.FcBasicsBatchDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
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
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 批量取消审核
 */
@Service
public class SalesBillBatchAuditCancelBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {
    private static final Logger log = LoggerFactory.getLogger(SalesBillBatchAuditCancelBiz.class);
    @Resource
    private SalesBillService salesBillService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SynTableRedisRepository synTableRedisRepository;

    @Override
    public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO fcBasicsBatchDTO, LoginUserInfo loginUserInfo) {
        // Identical key to the audit and invoice handlers, so cancelling cannot interleave with
        // them on the same bill.
        String lockKey = "fc:fc_sales_bill:xj" + orderId;
        RedisReentrantLock lock = null;
        String orderNo = null;
        try {
            lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");

            FcSalesBill fcSalesBill = salesBillService.getById(orderId);
            Assert.notNull(fcSalesBill, "当前记录不存在！");
            orderNo = fcSalesBill.getSalesBillCode();
            // Three conditions must hold: the bill is audited, still waits for an invoice and
            // still waits for repayment. Example: a bill already invoicing, or one with repayment
            // under way, fails here and keeps its audit.
            Assert.isTrue(AuditStatusEnum.AUDITED.getCode().equals(fcSalesBill.getAuditStatus()) && FcSalesBillEnums.BillInvoiceStatusEnum.WAIT_INVOICE.getValue().equals(fcSalesBill.getBillInvoiceStatus()) && FcSalesBillEnums.RepaymentStatusEnum.WAIT_REPAYMENT.getValue().equals(fcSalesBill.getRepaymentStatus()), "当前账单状态不允许取消审核！");

            // The wrapper lets set write null into the audit and repayment-date columns directly,
            // which a sparse entity built for updateById does not express.
            LambdaUpdateWrapper<FcSalesBill> updateWrapper = Wrappers.lambdaUpdate();
            // Restricts the update to the single row with this bill's id.
            updateWrapper.eq(BaseDo::getId, orderId);
            // The audit state goes back to WAIT_AUDIT, and the auditor id, name and time are
            // cleared.
            updateWrapper.set(FcSalesBill::getAuditStatus, AuditStatusEnum.WAIT_AUDIT.getCode());
            updateWrapper.set(FcSalesBill::getAuditUserId, null);
            updateWrapper.set(FcSalesBill::getAuditUserName, null);
            updateWrapper.set(FcSalesBill::getAuditTime, null);
            // The repayment date set during audit is cleared, and the overdue status is reset to
            // its waiting-for-repayment value.
            updateWrapper.set(FcSalesBill::getRepaymentDate, null);
            updateWrapper.set(FcSalesBill::getOverdueStatus, FcSalesBillEnums.OverdueStatusEnum.WAIT_REPAYMENT.getValue());

            // One update statement carries every set column together.
            salesBillService.update(updateWrapper);

            // Unlike the audit handler, this always logs and does not consult the DTO's saveLog
            // flag.
            InnerLog.addLog(orderId, "取消审核", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null,
                    "取消审核");
        } catch (Exception e) {
            log.error("取消审核异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
            // Failures during locking or lookup have no bill code yet, so the id string identifies
            // the bill in the response.
            return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : "" + orderId, e.getMessage());
        } finally {
            if (lock != null) {
                // Runs on every path where the lock was obtained, including returns from the catch
                // block.
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success();
    }
}

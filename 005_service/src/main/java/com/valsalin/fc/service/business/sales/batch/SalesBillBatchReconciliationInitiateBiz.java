/*
 * Moves one sales bill's customer reconciliation status to checking-accounts, as one item handler
 * of a batch run. Under a per-bill Redis lock, process loads the bill, checks it, writes the new
 * status and may add an inner log entry. Any exception becomes a failed response keyed by bill
 * code or id, and a lock that was taken is always released.
 */
package com.valsalin.fc.service.business.sales.batch;

import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.FcBasicsBatchDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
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

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * <p>
 * 发起对账
 * </p>
 *
 */
@Service
public class SalesBillBatchReconciliationInitiateBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {

    private static final Logger log = LoggerFactory.getLogger(SalesBillBatchReconciliationInitiateBiz.class);
    @Resource
    private SalesBillService salesBillService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    @Override
    public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO dto, LoginUserInfo userInfo) {
        // This is the same key the revoke handler uses, so initiating and revoking one bill
        // contend for one lock; for orderId 42 the key ends in xj42.
        String lockKey = "fc:fc_sales_bill:xj" + orderId;
        // Kept null until the lock is taken, so if lock() throws, the finally block skips unlock.
        RedisReentrantLock lock = null;
        // Stays null until the bill is loaded; the catch block then falls back to the id.
        String orderNo = null;
        try {
            lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");
            FcSalesBill fcSalesBill = salesBillService.getById(orderId);
            Assert.notNull(fcSalesBill, "当前记录不存在！");
            orderNo = fcSalesBill.getSalesBillCode();
            // Both wait-confirm and diff-feedback qualify. Spring's Assert throws
            // IllegalArgumentException with this message, which the catch block hands back to the
            // caller.
            Assert.isTrue(FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcSalesBill.getIsCusReconciliation()) &&
                            (FcSalesBillEnums.CusBillStatusEnum.WAIT_CONFIRM.getValue().equals(fcSalesBill.getCusBillStatus()) ||
                                    FcSalesBillEnums.CusBillStatusEnum.DIFF_FEEDBACK.getValue().equals(fcSalesBill.getCusBillStatus())),
                    "“客户对账状态”为“未确认/差异反馈”且“需客户对账=是”时才可发起对账！");
            // A new entity carrying only the id, the new status and what
            // initialUpdateBaseDaoSystemValue sets, rather than the loaded bill.
            FcSalesBill updateBill = new FcSalesBill();
            updateBill.setId(orderId);
            updateBill.setCusBillStatus(FcSalesBillEnums.CusBillStatusEnum.CHECKING_ACCOUNTS.getValue());
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateBill);
            //执行更新操作
            salesBillService.updateById(updateBill);
            // The log entry is written only when the batch DTO asks for it.
            if (dto.getSaveLog()) {
                InnerLog.addLog(orderId, "发起对账", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null, "发起对账");
            }
        } catch (Exception e) {
            log.error("发起对账异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
            // Failure is reported under the bill code, or under the id when the code is null or
            // empty, e.g. "42" for a missing bill 42.
            return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : "" + orderId, e.getMessage());
        } finally {
            if (lock != null) {
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success();
    }
}

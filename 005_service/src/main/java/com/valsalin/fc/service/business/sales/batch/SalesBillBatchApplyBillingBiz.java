/*
 * Requests invoicing for one sales bill, moving it from waiting-for-invoice to invoicing, while
 * holding a Redis lock on that bill. process takes the lock, loads the bill and checks the
 * billing_application system setting and the bill's amount, audit state and invoice state. It then
 * writes the new invoice status with the framework's update values and adds an inner log entry.
 * Any exception raised inside becomes a failed ApiResponse keyed by bill code or id instead of
 * being thrown to the caller, and the lock is released in every case.
 */
package com.valsalin.fc.service.business.sales.batch;

import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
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

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 开票申请
 */
@Service
public class SalesBillBatchApplyBillingBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {
    private static final Logger log = LoggerFactory.getLogger(SalesBillBatchApplyBillingBiz.class);
    @Resource
    private SalesBillService salesBillService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SynTableRedisRepository synTableRedisRepository;

    @Override
    public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO fcBasicsBatchDTO, LoginUserInfo loginUserInfo) {
        // The key ends in the bill id and is the same key the other sales-bill batch handlers
        // build, so auditing, cancelling and invoice requests on one bill all compete for a single
        // lock.
        String lockKey = "fc:fc_sales_bill:xj" + orderId;
        RedisReentrantLock lock = null;
        // Filled only once the bill is found, so a failure to lock or load reports the numeric id
        // instead of the bill code.
        String orderNo = null;
        try {
            lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");

            FcSalesBill fcSalesBill = salesBillService.getById(orderId);
            // Spring's Assert throws IllegalArgumentException with this message, and the catch
            // below turns it into a failed response.
            Assert.notNull(fcSalesBill, "当前记录不存在！");
            orderNo = fcSalesBill.getSalesBillCode();

            String configValue = synTableRedisRepository.getSystemConfigValue("billing_application");
            // All four conditions must hold: the setting equals YES, the total is strictly
            // positive (a zero bill is refused), the bill is audited, and it still waits for an
            // invoice. A bill already invoicing fails here, so a repeated request is rejected.
            Assert.isTrue(FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(configValue) && fcSalesBill.getBillTotalMoney().compareTo(BigDecimal.ZERO) > 0 && AuditStatusEnum.AUDITED.getCode().equals(fcSalesBill.getAuditStatus()) && FcSalesBillEnums.BillInvoiceStatusEnum.WAIT_INVOICE.getValue().equals(fcSalesBill.getBillInvoiceStatus()), "当前账单状态不允许开启申请！");

            // A new entity holding just the id and target status is built instead of editing the
            // loaded bill, then stamped with system update values before the write.
            FcSalesBill fcSalesBillUpdate = new FcSalesBill();
            fcSalesBillUpdate.setId(orderId);
            fcSalesBillUpdate.setBillInvoiceStatus(FcSalesBillEnums.BillInvoiceStatusEnum.INVOICING.getValue());

            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcSalesBillUpdate);
            salesBillService.updateById(fcSalesBillUpdate);

            InnerLog.addLog(orderId, "开票申请", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null,
                    "开票申请");
        } catch (Exception e) {
            log.error("开票申请异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
            // Example: if bill 42 is missing, orderNo is still null and the response is failed
            // with "42" and the assertion message.
            return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : "" + orderId, e.getMessage());
        } finally {
            if (lock != null) {
                // Unlocking in finally frees the bill even after a failed check or write. lock is
                // null only when acquisition itself threw.
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        // Reached only when no exception was caught.
        return ApiResponse.success();
    }
}

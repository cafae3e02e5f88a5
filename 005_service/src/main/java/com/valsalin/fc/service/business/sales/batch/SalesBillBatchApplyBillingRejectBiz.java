/*
 * Withdraws an invoice request for one sales bill, moving it from invoicing back to
 * waiting-for-invoice. It mirrors the apply-billing handler: the same per-bill lock key, the same
 * configuration, amount and audit checks, and the same conversion of exceptions into a failed
 * ApiResponse. Only the expected current invoice status and the status written differ. After a
 * successful write it adds an inner log entry, and the lock is released in finally whether the
 * steps succeed or fail.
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
 * 撤销开票申请
 */
@Service
public class SalesBillBatchApplyBillingRejectBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {
    private static final Logger log = LoggerFactory.getLogger(SalesBillBatchApplyBillingRejectBiz.class);
    @Resource
    private SalesBillService salesBillService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SynTableRedisRepository synTableRedisRepository;

    @Override
    public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO fcBasicsBatchDTO, LoginUserInfo loginUserInfo) {
        // Shares its key with the invoice-request, audit and cancel-audit handlers, so a request
        // and its withdrawal on the same bill cannot run at once.
        String lockKey = "fc:fc_sales_bill:xj" + orderId;
        RedisReentrantLock lock = null;
        // Stays null until the bill is loaded, so lock or lookup failures are reported by id.
        String orderNo = null;
        try {
            lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");

            FcSalesBill fcSalesBill = salesBillService.getById(orderId);
            Assert.notNull(fcSalesBill, "当前记录不存在！");
            orderNo = fcSalesBill.getSalesBillCode();

            String configValue = synTableRedisRepository.getSystemConfigValue("billing_application");
            // Withdrawal is allowed only while the bill is invoicing. The billing_application
            // setting must still be YES, the total above zero and the bill audited. Example: a
            // bill already back at waiting-for-invoice fails this check and nothing is written.
            Assert.isTrue(FcCommonEnum.YesOrNoStrEnum.YES.getValue().equals(configValue) && fcSalesBill.getBillTotalMoney().compareTo(BigDecimal.ZERO) > 0 && AuditStatusEnum.AUDITED.getCode().equals(fcSalesBill.getAuditStatus()) && FcSalesBillEnums.BillInvoiceStatusEnum.INVOICING.getValue().equals(fcSalesBill.getBillInvoiceStatus()), "当前账单状态不允许撤销开启申请！");

            // Only id and the restored status are set on a fresh entity, and the framework then
            // adds its update values before updateById.
            FcSalesBill fcSalesBillUpdate = new FcSalesBill();
            fcSalesBillUpdate.setId(orderId);
            fcSalesBillUpdate.setBillInvoiceStatus(FcSalesBillEnums.BillInvoiceStatusEnum.WAIT_INVOICE.getValue());

            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcSalesBillUpdate);
            salesBillService.updateById(fcSalesBillUpdate);

            // Logged after the update, so a failed write leaves no log entry for this withdrawal.
            InnerLog.addLog(orderId, "撤销开票申请", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null,
                    "撤销开票申请");
        } catch (Exception e) {
            log.error("撤销开票申请异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
            // The bill code is preferred as the failure key; an empty or null code falls back to
            // the id as text.
            return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : "" + orderId, e.getMessage());
        } finally {
            if (lock != null) {
                // Released in finally so the bill is unlocked after an assertion failure or a
                // database error as well as after success.
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success();
    }
}

/*
 * Audits one sales bill that is still awaiting audit, inside the same per-bill Redis lock as the
 * other sales-bill batch handlers. process checks the audit state and then records the auditor
 * from the login user and the current time. When the bill has a positive credit due, it also sets
 * a repayment date using a day count from the repayment_date system setting. The update is stamped
 * with framework values and written by id. An inner log entry is written only when the batch DTO
 * asks for it, and any exception becomes a failed ApiResponse keyed by bill code or id.
 */
package com.valsalin.fc.service.business.sales.batch;

import com.valsalin.dynamicform.dao.repository.SynTableRedisRepository;
import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.FcBasicsBatchDTO;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.model.enums.sales.AuditStatusEnum;
import com.valsalin.fc.service.business.FcBaseBatchHandler;
import com.valsalin.fc.service.util.AssertUtils;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 批量审核
 */
@Service
public class SalesBillBatchAuditBillsBiz extends FcBaseBatchHandler<FcBasicsBatchDTO, LoginUserInfo> {
    private static final Logger log = LoggerFactory.getLogger(SalesBillBatchAuditBillsBiz.class);
    @Resource
    private SalesBillService salesBillService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private SynTableRedisRepository synTableRedisRepository;

    @Override
    public ApiResponse<String> process(Long orderId, FcBasicsBatchDTO fcBasicsBatchDTO, LoginUserInfo loginUserInfo) {
        // Same key shape as the invoice and cancel handlers, so an audit cannot overlap those
        // operations on one bill.
        String lockKey = "fc:fc_sales_bill:xj" + orderId;
        RedisReentrantLock lock = null;
        String orderNo = null;
        try {
            lock = FcRedisLockUtil.lock(lockKey, "当前销售账单正在操作中，请稍后重试...");

            FcSalesBill fcSalesBill = salesBillService.getById(orderId);
            Assert.notNull(fcSalesBill, "当前记录不存在！");
            orderNo = fcSalesBill.getSalesBillCode();
            // Only bills in the DO_AUDIT state pass; an already audited bill fails here, so
            // auditing twice is refused without any write.
            Assert.isTrue(AuditStatusEnum.DO_AUDIT.getCode().equals(fcSalesBill.getAuditStatus()), "“账单审核状态”为“待审核”时才可审核账单！");

            FcSalesBill fcSalesBillUpdate = new FcSalesBill();
            fcSalesBillUpdate.setId(orderId);
            fcSalesBillUpdate.setAuditStatus(AuditStatusEnum.AUDITED.getCode());
            // The auditor id, full name and the current time come from the login user passed in by
            // the caller.
            fcSalesBillUpdate.setAuditUserId(loginUserInfo.getUserId());
            fcSalesBillUpdate.setAuditUserName(loginUserInfo.getFullName());
            fcSalesBillUpdate.setAuditTime(new Date());
            // A repayment date is set only for a strictly positive credit due; with zero credit
            // due the field is left out of the update.
            if (fcSalesBill.getCreditDue().compareTo(BigDecimal.ZERO) > 0) {
                // Read inside the lock on each call, so a change to the setting applies to the
                // next audited bill.
                String repaymentDate = synTableRedisRepository.getSystemConfigValue("repayment_date");

                // repayment period in days, 7 when not configured
                Date internalDate = DateUtil.getInternalDateByDay(new Date(), StringUtils.isEmpty(repaymentDate) ? 7 : Integer.parseInt(repaymentDate));
                fcSalesBillUpdate.setRepaymentDate(internalDate);
            }

            // System update values are applied after all business fields are set and before the
            // single updateById.
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcSalesBillUpdate);
            salesBillService.updateById(fcSalesBillUpdate);

            // The state change is written regardless of this flag; the flag only decides whether
            // an inner log entry is added.
            if (fcBasicsBatchDTO.getSaveLog()) {
                InnerLog.addLog(orderId, "账单审核", InnerLogTypeEnum.FC_SALES_BILL_XJ.getCode(), null,
                        "账单审核");
            }
        } catch (Exception e) {
            log.error("账单审核异常,单号:{},异常信息:{}", orderNo, AssertUtils.getExceptionMsg(e));
            // The failure carries the bill code when it was loaded, otherwise the id as text.
            return ApiResponse.failed(StringUtils.isNotEmpty(orderNo) ? orderNo : "" + orderId, e.getMessage());
        } finally {
            if (lock != null) {
                // Skipped only when locking threw, because lock is then still null.
                FcRedisLockUtil.unlock(lock, lockKey, log, this.getClass().getName());
            }
        }
        return ApiResponse.success();
    }
}

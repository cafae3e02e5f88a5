/*
 * Switches one audited payment application's payment notice status to offline payment within a
 * batch run. It first checks the record's audit, notice and payment states, then saves it and
 * writes a business log. Failed rules throw inside handle and come back as a failed response
 * carrying the message.
 */
package com.valsalin.fc.service.business.apply;

import cn.hutool.core.lang.Assert;

import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyAuditStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyNoticeStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyPaymentStatusEnum;
import com.valsalin.fc.service.common.AbstractBatchHandleProcessor;
import com.valsalin.fc.service.constant.LogTableNameConstants;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 付款申请单批量切换线下付款
 **/
@Service
public class FcPaymentApplyBatchSelectOfflinePayBiz extends AbstractBatchHandleProcessor<FcPaymentApply, FcPaymentApplyService, BasicBatchDto> {

    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyBatchSelectOfflinePayBiz.class);

    @Resource
    private FcPaymentApplyService fcPaymentApplyService;

    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * Assert failures and save errors are both caught and returned as ApiResponse.failed with the
     * exception message. Success is returned only after the whole try block completes.
     */
    @Override
    @LogAnnotation
    public ApiResponse<Void> handle(FcPaymentApply fcPaymentApply, BasicBatchDto basicBatchDto, BizOperatorInfo bizOperatorInfo) {
        try {
            Assert.isTrue(FcPaymentApplyAuditStatusEnum.AUDITED.getCode().equals(fcPaymentApply.getAuditStatus()), "当前记录不是已审核状态，不允许切换线下付款！");
            // Records already set to offline payment or marked no-payment are rejected. Every
            // other notice status goes on, and only NOTICED gets the extra payment-status check
            // below.
            Assert.isTrue(!FcPaymentApplyNoticeStatusEnum.OFFLINE_PAYMENT.getCode().equals(fcPaymentApply.getPaymentNoticeStatus())
                    && !FcPaymentApplyNoticeStatusEnum.NO_PAYMENT.getCode().equals(fcPaymentApply.getPaymentNoticeStatus()), "当前记录为无需付款/线下付款状态，不允许切换线下付款！");

            // Once notified, a record may switch only if its payment was refused in audit or
            // failed. For example, NOTICED with PAY_FAIL passes, while NOTICED with PAY_SUCCESS is
            // refused.
            if (FcPaymentApplyNoticeStatusEnum.NOTICED.getCode().equals(fcPaymentApply.getPaymentNoticeStatus())) {
                Assert.isTrue(FcPaymentApplyPaymentStatusEnum.AUDIT_FAIL.getCode().equals(fcPaymentApply.getPaymentStatus())
                        || FcPaymentApplyPaymentStatusEnum.PAY_FAIL.getCode().equals(fcPaymentApply.getPaymentStatus()), "当前记录付款通知状态为“已通知”，但付款状态非“审核拒绝/支付失败”，不允许切换线下付款！");
            }

            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
            // 付款通知状态改为线下付款
            fcPaymentApply.setPaymentNoticeStatus(FcPaymentApplyNoticeStatusEnum.OFFLINE_PAYMENT.getCode());
            fcPaymentApplyService.updateById(fcPaymentApply);
            InnerLog.addLog(fcPaymentApply.getId(), "付款申请单切换线下付款", LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "切换线下付款");
        } catch (Exception e) {
            log.error("FcPaymentApplyBatchSelectOfflinePayBiz.handle.error", e);
            return ApiResponse.failed(e.getMessage());
        }

        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(FcPaymentApply fcPaymentApply) {
        // Uses the same key format as the finance-confirm and submit processors, so all three
        // build one identical string per application id.
        return "fc:fc_payment_apply:" + fcPaymentApply.getId();
    }

    @Override
    public String getTaskName() {
        return "批量切换线下付款任务";
    }

}

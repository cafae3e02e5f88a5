/*
 * Voids one payment apply as the per-item step of a batch processor. It hands the apply to
 * FcPaymentApplyBiz.voidPaymentApply and turns the string it returns into an ApiResponse.
 */
package com.valsalin.fc.service.business.apply;

import com.valsalin.fc.dao.repository.apply.FcPaymentApplyPurchaseRecordService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.service.common.AbstractBatchHandleProcessor;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.business.model.BizOperatorInfo;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FcPaymentApplyBatchVoidBiz extends AbstractBatchHandleProcessor<FcPaymentApply, FcPaymentApplyService, BasicBatchDto> {

    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyBatchVoidBiz.class);

    @Resource
    private FcPaymentApplyBiz fcPaymentApplyBiz;
    @Resource
    private FcPaymentApplyPurchaseRecordService fcPaymentApplyPurchaseRecordService;

    @Override
    @LogAnnotation
    public ApiResponse<Void> handle(FcPaymentApply fcPaymentApply, BasicBatchDto basicBatchDto, BizOperatorInfo bizOperatorInfo) {
        // A non-empty result is treated as the error message. Both null and "" count as success,
        // because StringUtils.isNotEmpty is false for both.
        String res = fcPaymentApplyBiz.voidPaymentApply(fcPaymentApply);
        if (StringUtils.isNotEmpty(res)) {
            return ApiResponse.failed(res);
        }
        return ApiResponse.success();
    }

    @Override
    public String getRedisKey(FcPaymentApply fcPaymentApply) {
        // The key is built from the apply id only. It has the same format as the lock key that
        // FcPaymentApplyCallbackBiz.oaCallback builds, so both name the same apply with one key.
        return "fc:fc_payment_apply:" + fcPaymentApply.getId();
    }
}

/*
 * Cancels submission for review of payment applications, one record at a time through the batch
 * processor base class. The batch's disable reason is stored as the refusal reason, then the work
 * goes to FcPaymentApplyBiz.cancelSubmit. Its returned text decides the response.
 */
package com.valsalin.fc.service.business.apply;

import com.valsalin.fc.dao.repository.apply.FcPaymentApplyPurchaseRecordService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.dto.apply.DisableBatchDTO;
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

/**
 * @description: 付款申请单 取消提审
 *
 */
@Service
public class FcPaymentApplyBatchCancelSubmitBiz extends AbstractBatchHandleProcessor<FcPaymentApply, FcPaymentApplyService, DisableBatchDTO> {
    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyBatchCancelSubmitBiz.class);

    @Resource
    private FcPaymentApplyBiz fcPaymentApplyBiz;
    @Resource
    private FcPaymentApplyPurchaseRecordService fcPaymentApplyPurchaseRecordService;

    @Override
    @LogAnnotation
    public ApiResponse<Void> handle(FcPaymentApply fcPaymentApply, DisableBatchDTO dto, BizOperatorInfo operatorInfo) {
        // Set before cancelSubmit so that call sees the reason given for the batch.
        fcPaymentApply.setRefuseReason(dto.getDisableReason());
        String res = fcPaymentApplyBiz.cancelSubmit(fcPaymentApply);
        // A non-empty string from cancelSubmit is treated as the failure message; null or empty
        // means success.
        if (StringUtils.isNotEmpty(res)) {
            return ApiResponse.failed(res);
        }
        return ApiResponse.success();
    }


    /**
     * 处理数据key值
     */
    @Override
    public String getRedisKey(FcPaymentApply fcPaymentApply) {
        // Same key format as the batch delete processor, e.g. id 15 gives
        // "fc:fc_payment_apply:15".
        return "fc:fc_payment_apply:" + fcPaymentApply.getId();
    }
}

/*
 * Submits one payment application within a batch run. It loads the application's purchase records
 * and delegates to FcPaymentApplyBiz.paymentApplySubmit, passing the batch DTO's getDingDingDeptId
 * value. Any exception from loading or submitting is logged and returned as a failed response
 * carrying its message.
 */
package com.valsalin.fc.service.business.apply;

import com.valsalin.fc.dao.repository.apply.FcPaymentApplyPurchaseRecordService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.dto.apply.SubmitBatchDTO;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;
import com.valsalin.fc.service.common.AbstractBatchHandleProcessor;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.business.model.BizOperatorInfo;

import jakarta.annotation.Resource;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 付款申请单批量提交
 */
@Service
public class FcPaymentApplyBatchSubmitBiz extends AbstractBatchHandleProcessor<FcPaymentApply, FcPaymentApplyService, SubmitBatchDTO> {

    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyBatchSubmitBiz.class);

    @Resource
    private FcPaymentApplyBiz fcPaymentApplyBiz;
    @Resource
    private FcPaymentApplyPurchaseRecordService fcPaymentApplyPurchaseRecordService;


    @Override
    @LogAnnotation
    public ApiResponse<Void> handle(FcPaymentApply fcPaymentApply, SubmitBatchDTO submitBatchDTO, BizOperatorInfo operatorInfo) {
        try {
            // Purchase records are fetched with the application id as parent, so the submit logic
            // receives the application together with its child rows.
            List<FcPaymentApplyPurchaseRecord> list = fcPaymentApplyPurchaseRecordService.listByParentId(fcPaymentApply.getId());

            fcPaymentApplyBiz.paymentApplySubmit(fcPaymentApply,list, submitBatchDTO.getDingDingDeptId());

            return ApiResponse.success();
        } catch (Exception e) {
            log.error("FcPaymentApplyBatchSubmitBiz.handle.error", e);
            return ApiResponse.failed(e.getMessage());
        }
    }

    @Override
    public String getRedisKey(FcPaymentApply fcPaymentApply) {
        // The key format matches the finance-confirm and offline-pay processors; for example, id 7
        // yields fc:fc_payment_apply:7.
        return "fc:fc_payment_apply:" + fcPaymentApply.getId();
    }
}

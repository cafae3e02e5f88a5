/*
 * Two XXL-JOB handlers that poll payment applications by the status of their request records. One
 * takes records at SEND_SUCCESS and asks FcPaymentApplyBiz to query the payment. The other takes
 * records at PAY_SUCCESS and asks for the JZ order detail. Each record is passed on by its payment
 * apply id.
 */
package com.valsalin.fc.service.task;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyRequestRecordService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyRequestRecord;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyNoticeQueryStatusEnum;
import com.valsalin.fc.service.business.apply.FcPaymentApplyBiz;
import com.valsalin.framework.api.model.ApiResponse;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 付款单 - 定时任务
 */
@Component
public class PaymentApplyTask {

    private static final Logger log = LoggerFactory.getLogger(PaymentApplyTask.class);

    @Resource
    private FcPaymentApplyBiz fcPaymentApplyBiz;
    @Resource
    private FcPaymentApplyRequestRecordService fcPaymentApplyRequestRecordService;
    @Resource
    private FcPaymentApplyService fcPaymentApplyService;

    @XxlJob(value = "paymentApplyOrderStatusQueryJob")
    public void paymentApplyOrderStatusQueryJob() {
        try {
            // This response starts as success and is never changed, so the scheduler is told
            // success even when some records failed; those failures appear only in the error log.
            ApiResponse<String> result = ApiResponse.success();

            List<FcPaymentApplyRequestRecord> list = fcPaymentApplyRequestRecordService
                    .queryListByStatus(FcPaymentApplyNoticeQueryStatusEnum.SEND_SUCCESS.getCode());

            // Each record is handled in its own try block, so a failing record is logged with its
            // apply number and trade number and the rest still run.
            for (FcPaymentApplyRequestRecord requestRecord : list) {
                try {
                    fcPaymentApplyBiz.queryPayment(requestRecord.getPaymentApplyId());
                } catch (Exception e) {
                    log.error("PaymentApplyTask.paymentApplyOrderStatusQueryJob.Error.付款申请单号: {}, 交易流水号: {}"
                        , requestRecord.getPaymentApplyNo(), requestRecord.getTradeNo(), e);
                }
            }

            if (log.isInfoEnabled()) {
                log.info("【paymentApplyOrderStatusQueryJob】执行结果: {}", result.toJsonObject());
            }
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【paymentApplyOrderStatusQueryJob】执行出错...", e);
            }
            // Reached only when fetching the record list or writing the result fails, not for
            // single-record errors.
            XxlJobHelper.handleFail("fail");
        }
    }

    @XxlJob(value = "paymentApplyQueryJzOrderDetailJob")
    public void paymentApplyQueryJzOrderDetailJob() {
        try {
            ApiResponse<String> result = ApiResponse.success();

            // Selects records whose status code is PAY_SUCCESS, each of which gets a JZ order
            // detail query below.
            List<FcPaymentApplyRequestRecord> list = fcPaymentApplyRequestRecordService
                    .queryListByStatus(FcPaymentApplyNoticeQueryStatusEnum.PAY_SUCCESS.getCode());

            for (FcPaymentApplyRequestRecord requestRecord : list) {
                try {
                    fcPaymentApplyBiz.queryJzOrderDetail(requestRecord.getPaymentApplyId());
                } catch (Exception e) {
                    log.error("PaymentApplyTask.paymentApplyQueryJzOrderDetailJob.Error.付款申请单号: {}, 交易流水号: {}"
                            , requestRecord.getPaymentApplyNo(), requestRecord.getTradeNo(), e);
                }
            }

            // Logs under the paymentApplyOrderStatusQueryJob tag, so searching the log for that
            // tag finds runs of both jobs.
            if (log.isInfoEnabled()) {
                log.info("【paymentApplyOrderStatusQueryJob】执行结果: {}", result.toJsonObject());
            }
            XxlJobHelper.handleSuccess(JSON.toJSONString(result));
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("【paymentApplyOrderStatusQueryJob】执行出错...", e);
            }
            XxlJobHelper.handleFail("fail");
        }
    }
}

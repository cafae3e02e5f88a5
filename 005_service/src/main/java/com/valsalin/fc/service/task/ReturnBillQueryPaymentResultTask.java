/*
 * Schedules the payment-result query for return bills through ReturnBillQueryPaymentResultBiz. A
 * run reports success with the fixed text success when the call returns, and logs and reports fail
 * when it throws.
 */
package com.valsalin.fc.service.task;

import com.valsalin.fc.service.business.fr.returnbillstatemachine.ReturnBillQueryPaymentResultBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 退款单支付结果查询 - 定时任务
 * <p>The scheduled methods of ReturnBillQueryPaymentResultBiz, one handler each, named after the method.</p>
 */
@Component
public class ReturnBillQueryPaymentResultTask {

    private static final Logger log = LoggerFactory.getLogger(ReturnBillQueryPaymentResultTask.class);

    @Resource
    private ReturnBillQueryPaymentResultBiz returnBillQueryPaymentResultBiz;

    /**
     * The value must match the handler name configured in the XXL-JOB admin.
     */
    @XxlJob(value = "queryPaymentResult")
    public void queryPaymentResult() {
        try {
            // Takes no job parameter, so anything set on the job in the scheduler is ignored.
            returnBillQueryPaymentResultBiz.queryPaymentResult();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【queryPaymentResult】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

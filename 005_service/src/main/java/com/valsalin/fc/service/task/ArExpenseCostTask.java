/*
 * Registers XXL-JOB handlers that run FcArExpenseCostBiz jobs, passing the scheduler's job
 * parameter string through unchanged. Each handler reports the processed count as its success
 * message. Any exception is logged with the handler name and reported to the scheduler as a
 * failure with message fail, so nothing propagates out of a handler.
 */
package com.valsalin.fc.service.task;

import com.valsalin.fc.service.business.ar.FcArExpenseCostBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 应收费用成本 - 定时任务
 * <p>The scheduled methods of FcArExpenseCostBiz, one handler each, named after the method.</p>
 */
@Component
public class ArExpenseCostTask {

    private static final Logger log = LoggerFactory.getLogger(ArExpenseCostTask.class);

    @Resource
    private FcArExpenseCostBiz fcArExpenseCostBiz;

    /**
     * The value must match the handler name configured in the XXL-JOB admin; renaming it unbinds
     * the scheduled job.
     */
    @XxlJob(value = "checkCostBackForArExpense")
    public void checkCostBackForArExpense() {
        try {
            // The returned count becomes the job's success text, so a count of 12 appears as "12"
            // in the job log.
            int count = fcArExpenseCostBiz.checkCostBackForArExpense(XxlJobHelper.getJobParam());
            XxlJobHelper.handleSuccess(String.valueOf(count));
        } catch (Exception e) {
            log.error("【checkCostBackForArExpense】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    @XxlJob(value = "updateExpenseCost")
    public void updateExpenseCost() {
        try {
            // Works the same way as the handler above, with updateExpenseCost's count as the
            // success text.
            int count = fcArExpenseCostBiz.updateExpenseCost(XxlJobHelper.getJobParam());
            XxlJobHelper.handleSuccess(String.valueOf(count));
        } catch (Exception e) {
            log.error("【updateExpenseCost】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

/*
 * Schedules two refreshes of invoiceable expense data through FcOrderInfoInvoiceBiz, each given
 * the job parameter. No result is read back, so a run counts as success whenever no exception is
 * thrown, and the message is the fixed text success.
 */
package com.valsalin.fc.service.task;

import com.valsalin.fc.service.business.ar.FcOrderInfoInvoiceBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 可开票费用刷新 - 定时任务
 * <p>The scheduled methods of FcOrderInfoInvoiceBiz, one handler each, named after the method.</p>
 */
@Component
public class FcOrderInfoInvoiceTask {

    private static final Logger log = LoggerFactory.getLogger(FcOrderInfoInvoiceTask.class);

    @Resource
    private FcOrderInfoInvoiceBiz fcOrderInfoInvoiceBiz;

    /**
     * The value must match the handler name configured in the XXL-JOB admin.
     */
    @XxlJob(value = "refreshYesArExpense")
    public void refreshYesArExpense() {
        try {
            // Nothing from this call is checked, so a refresh that does no work still reports
            // success.
            fcOrderInfoInvoiceBiz.refreshYesArExpense(XxlJobHelper.getJobParam());
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【refreshYesArExpense】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * Same pattern as refreshYesArExpense, with the job parameter passed on unchanged.
     */
    @XxlJob(value = "refreshNoArExpense")
    public void refreshNoArExpense() {
        try {
            fcOrderInfoInvoiceBiz.refreshNoArExpense(XxlJobHelper.getJobParam());
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【refreshNoArExpense】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

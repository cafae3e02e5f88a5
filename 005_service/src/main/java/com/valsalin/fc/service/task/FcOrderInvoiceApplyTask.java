/*
 * Schedules order invoice applications through FcOrderInvoiceApplyBiz, with one handler for common
 * and one for special invoice applies. Neither handler reads the job parameter, because the biz
 * methods take no arguments. A run succeeds with the text success unless an exception is thrown;
 * the exception is then logged and reported as fail.
 */
package com.valsalin.fc.service.task;

import com.valsalin.fc.service.business.invoice.FcOrderInvoiceApplyBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 订单开票申请 - 定时任务
 * <p>The scheduled methods of FcOrderInvoiceApplyBiz, one handler each, named after the method.</p>
 */
@Component
public class FcOrderInvoiceApplyTask {

    private static final Logger log = LoggerFactory.getLogger(FcOrderInvoiceApplyTask.class);

    @Resource
    private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;

    /**
     * The value must match the handler name configured in the XXL-JOB admin.
     */
    @XxlJob(value = "commonOutputInvoiceApply")
    public void commonOutputInvoiceApply() {
        try {
            // Any parameter set on the job in the scheduler is ignored here.
            fcOrderInvoiceApplyBiz.commonOutputInvoiceApply();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【commonOutputInvoiceApply】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    @XxlJob(value = "specialOutputInvoiceApply")
    public void specialOutputInvoiceApply() {
        try {
            // Independent of the common handler above; nothing in this class orders the two runs.
            fcOrderInvoiceApplyBiz.specialOutputInvoiceApply();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【specialOutputInvoiceApply】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

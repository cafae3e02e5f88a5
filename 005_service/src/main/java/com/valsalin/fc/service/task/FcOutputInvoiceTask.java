/*
 * Binds the scheduled output-invoice jobs to FcOutputInvoiceBiz, one XXL-JOB handler per biz
 * method, covering batch applying, polling invoice results, and the red-letter confirmation steps.
 * Every handler reports success with the fixed text success when the call returns, and logs and
 * reports fail when it throws. Only refreshInvoiceRedConfirm receives the scheduler's job
 * parameter; the other handlers pass nothing. The handlers share only the biz bean, so any
 * ordering between them comes from the schedule, not from this class.
 */
package com.valsalin.fc.service.task;

import com.valsalin.fc.service.business.invoice.FcOutputInvoiceBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 发票 - 定时任务
 * <p>The scheduled methods of FcOutputInvoiceBiz, one handler each, named after the method.</p>
 */
@Component
public class FcOutputInvoiceTask {

    private static final Logger log = LoggerFactory.getLogger(FcOutputInvoiceTask.class);

    /**
     * This single bean serves all handlers here and the callback controller, so changes to it
     * affect scheduled and callback paths alike.
     */
    @Resource
    private FcOutputInvoiceBiz fcOutputInvoiceBiz;

    /**
     * The value must match the handler name configured in the XXL-JOB admin; renaming it unbinds
     * the schedule.
     */
    @XxlJob(value = "batchApplyInvoice")
    public void batchApplyInvoice() {
        try {
            // No count or status is returned, so a batch that applied nothing still logs success.
            fcOutputInvoiceBiz.batchApplyInvoice();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【batchApplyInvoice】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * Polls results for common invoices; the method takes no arguments, so the job parameter is
     * ignored.
     */
    @XxlJob(value = "selectCommonOutputInvoiceResult")
    public void selectCommonOutputInvoiceResult() {
        try {
            fcOutputInvoiceBiz.selectCommonOutputInvoiceResult();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【selectCommonOutputInvoiceResult】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * Polls results for special invoices; like the common poll, it ignores the job parameter.
     */
    @XxlJob(value = "selectSpecialOutputInvoiceResult")
    public void selectSpecialOutputInvoiceResult() {
        try {
            fcOutputInvoiceBiz.selectSpecialOutputInvoiceResult();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【selectSpecialOutputInvoiceResult】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * A separate result poll without the common or special split; it runs independently of the two
     * above.
     */
    @XxlJob(value = "selectOutputInvoiceResult")
    public void selectOutputInvoiceResult() {
        try {
            fcOutputInvoiceBiz.selectOutputInvoiceResult();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【selectOutputInvoiceResult】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * Polls red-letter confirmation results; it ignores the job parameter.
     */
    @XxlJob(value = "selectRedConfirmInvoiceResult")
    public void selectRedConfirmInvoiceResult() {
        try {
            fcOutputInvoiceBiz.selectRedConfirmInvoiceResult();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【selectRedConfirmInvoiceResult】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * Runs selectInvoiceRedQuery; a thrown exception is logged under this handler's name and
     * reported as fail.
     */
    @XxlJob(value = "selectInvoiceRedQuery")
    public void selectInvoiceRedQuery() {
        try {
            fcOutputInvoiceBiz.selectInvoiceRedQuery();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【selectInvoiceRedQuery】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * Queries cancellation of red-letter confirmations; it ignores the job parameter.
     */
    @XxlJob(value = "queryCancelInvoiceRedConfirm")
    public void queryCancelInvoiceRedConfirm() {
        try {
            fcOutputInvoiceBiz.queryCancelInvoiceRedConfirm();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【queryCancelInvoiceRedConfirm】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * Queries red-letter confirmations; a run reports success whenever the call returns.
     */
    @XxlJob(value = "queryInvoiceRedConfirm")
    public void queryInvoiceRedConfirm() {
        try {
            fcOutputInvoiceBiz.queryInvoiceRedConfirm();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【queryInvoiceRedConfirm】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * Submits red-letter confirmations in batch; a failure inside the biz that it does not throw
     * still shows as success here.
     */
    @XxlJob(value = "batchInvoiceRedConfirmTask")
    public void batchInvoiceRedConfirmTask() {
        try {
            fcOutputInvoiceBiz.batchInvoiceRedConfirmTask();
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【batchInvoiceRedConfirmTask】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * This is the only handler in the class that forwards the job parameter.
     */
    @XxlJob(value = "refreshInvoiceRedConfirm")
    public void refreshInvoiceRedConfirm() {
        try {
            // The job parameter goes to the biz unchanged, and null is possible when none is set
            // in the scheduler.
            fcOutputInvoiceBiz.refreshInvoiceRedConfirm(XxlJobHelper.getJobParam());
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【refreshInvoiceRedConfirm】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

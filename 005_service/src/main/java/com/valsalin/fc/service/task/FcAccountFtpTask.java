/*
 * Runs account-flow compensation as an XXL-JOB handler. The job parameter goes to FcAccountFtpBiz,
 * and the returned ApiResponse is serialised with fastjson to become the success or failure
 * message, chosen by isSuccess.
 */
package com.valsalin.fc.service.task;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.service.business.account.FcAccountFtpBiz;
import com.valsalin.framework.api.model.ApiResponse;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 账户流水补偿 - 定时任务
 * <p>The scheduled methods of FcAccountFtpBiz, one handler each, named after the method.</p>
 */
@Component
public class FcAccountFtpTask {

    private static final Logger log = LoggerFactory.getLogger(FcAccountFtpTask.class);

    @Resource
    private FcAccountFtpBiz fcAccountFtpBiz;

    @XxlJob(value = "ftpAccountCompensate")
    public void ftpAccountCompensate() {
        try {
            ApiResponse<?> result = fcAccountFtpBiz.ftpAccountCompensate(XxlJobHelper.getJobParam());
            // A response with success false marks the run as failed even though nothing was
            // thrown. A thrown exception is logged, and only the word fail is reported, without
            // the response body.
            if (result.isSuccess()) {
                XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            } else {
                XxlJobHelper.handleFail(JSON.toJSONString(result));
            }
        } catch (Exception e) {
            log.error("【ftpAccountCompensate】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

/*
 * Runs the rebate-account top-up through an XXL-JOB handler. The job parameter goes to
 * FcIntegrationRequestBiz.rechargeSapFlAccount, and the returned ApiResponse, serialised by
 * fastjson, becomes the success or failure message according to isSuccess.
 */
package com.valsalin.fc.service.task;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.service.business.account.FcIntegrationRequestBiz;
import com.valsalin.framework.api.model.ApiResponse;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * sap返利账户充值 - 定时任务
 * <p>The scheduled methods of FcIntegrationRequestBiz, one handler each, named after the method.</p>
 */
@Component
public class FcIntegrationRequestTask {

    private static final Logger log = LoggerFactory.getLogger(FcIntegrationRequestTask.class);

    @Resource
    private FcIntegrationRequestBiz fcIntegrationRequestBiz;

    /**
     * The value must match the handler name configured in the XXL-JOB admin.
     */
    @XxlJob(value = "rechargeSapFlAccount")
    public void rechargeSapFlAccount() {
        try {
            ApiResponse<?> result = fcIntegrationRequestBiz.rechargeSapFlAccount(XxlJobHelper.getJobParam());
            // A non-success response fails the run with its serialised body. An exception is
            // logged and reported only as fail.
            if (result.isSuccess()) {
                XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            } else {
                XxlJobHelper.handleFail(JSON.toJSONString(result));
            }
        } catch (Exception e) {
            log.error("【rechargeSapFlAccount】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

/*
 * Provides two XXL-JOB handlers for points expiry, one computing points that will expire and one
 * computing points that have expired. Both pass the job parameter to FcAccountIntegralExpireBiz.
 * The returned ApiResponse sets the run status through isSuccess and is serialised with fastjson
 * as the log message. An exception is logged with the handler name and reported as fail.
 */
package com.valsalin.fc.service.task;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.service.business.account.FcAccountIntegralExpireBiz;
import com.valsalin.framework.api.model.ApiResponse;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 积分失效 - 定时任务
 * <p>The scheduled methods of FcAccountIntegralExpireBiz, one handler each, named after the method.</p>
 */
@Component
public class FcAccountIntegralExpireTask {

    private static final Logger log = LoggerFactory.getLogger(FcAccountIntegralExpireTask.class);

    @Resource
    private FcAccountIntegralExpireBiz fcAccountIntegralExpireBiz;

    /**
     * The handler value must match the job configured in the XXL-JOB admin; renaming it unbinds
     * the schedule.
     */
    @XxlJob(value = "calcWillExpiredIntegral")
    public void calcWillExpiredIntegral() {
        try {
            ApiResponse<?> result = fcAccountIntegralExpireBiz.calcWillExpiredIntegral(XxlJobHelper.getJobParam());
            // When isSuccess is false, the scheduler marks the run as failed with the full
            // serialised response, so the biz's message is visible in the job log.
            if (result.isSuccess()) {
                XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            } else {
                XxlJobHelper.handleFail(JSON.toJSONString(result));
            }
        } catch (Exception e) {
            log.error("【calcWillExpiredIntegral】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }

    /**
     * Same pattern as above for calcExpiredIntegral; the two handlers share no state in this
     * class.
     */
    @XxlJob(value = "calcExpiredIntegral")
    public void calcExpiredIntegral() {
        try {
            ApiResponse<?> result = fcAccountIntegralExpireBiz.calcExpiredIntegral(XxlJobHelper.getJobParam());
            if (result.isSuccess()) {
                XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            } else {
                XxlJobHelper.handleFail(JSON.toJSONString(result));
            }
        } catch (Exception e) {
            log.error("【calcExpiredIntegral】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

/*
 * Updates sales bills' overdue status from an XXL-JOB handler. The job parameter goes to
 * SalesBillQueryBiz, and the returned ApiResponse, serialised by fastjson, becomes the success or
 * failure message according to isSuccess.
 */
package com.valsalin.fc.service.task;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.service.business.sales.SalesBillQueryBiz;
import com.valsalin.framework.api.model.ApiResponse;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import jakarta.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 销售账单逾期状态 - 定时任务
 * <p>The scheduled methods of SalesBillQueryBiz, one handler each, named after the method.</p>
 */
@Component
public class SalesBillQueryTask {

    private static final Logger log = LoggerFactory.getLogger(SalesBillQueryTask.class);

    @Resource
    private SalesBillQueryBiz salesBillQueryBiz;

    /**
     * The value must match the handler name configured in the XXL-JOB admin.
     */
    @XxlJob(value = "updateOverdueStatus")
    public void updateOverdueStatus() {
        try {
            // A response with success false fails the run with its serialised body. An exception
            // is logged and reported only as fail.
            ApiResponse<?> result = salesBillQueryBiz.updateOverdueStatus(XxlJobHelper.getJobParam());
            if (result.isSuccess()) {
                XxlJobHelper.handleSuccess(JSON.toJSONString(result));
            } else {
                XxlJobHelper.handleFail(JSON.toJSONString(result));
            }
        } catch (Exception e) {
            log.error("【updateOverdueStatus】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

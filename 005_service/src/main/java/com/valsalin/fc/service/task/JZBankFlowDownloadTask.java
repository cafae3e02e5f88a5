/*
 * XXL-JOB handler that downloads JZ bank flow records for a date range in yyyyMMdd form and hands
 * the range to JZBankFlowBiz. The range runs from yesterday through today by default, and a JSON
 * parameter can set both dates.
 */
package com.valsalin.fc.service.task;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valsalin.fc.service.task.jzBankFlow.JZBankFlowBiz;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Date;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * JZ银行流水下载任务
 */
@Component
@AllArgsConstructor
public class JZBankFlowDownloadTask {

    private static final Logger log = LoggerFactory.getLogger(JZBankFlowDownloadTask.class);

    private final JZBankFlowBiz jzBankFlowBiz;

    @XxlJob(value = "autoDownloadJZBankFlow")
    public void autoDownloadJZBankFlow(String param) {
        try {
            // A blank method argument falls back to the scheduler's job parameter.
            param = (StringUtils.isNotBlank(param) ? param : XxlJobHelper.getJobParam() );

            if (log.isDebugEnabled()) {
                log.debug("【autoDownloadJZBankFlow】开始执行，入参为:{}", param);
            }

            String today = DateUtil.format(new Date(),"yyyyMMdd");
            // 默认开始时间为昨天，结束时间为今天
            String yesterday = DateUtil.format(DateUtil.yesterday(),"yyyyMMdd");
            String startTime = yesterday;
            String endTime = today;

            // When a parameter is present, both dates are read from its JSON, and a missing key
            // sets that date to null instead of keeping the default. Unparsable or non-object JSON
            // is only logged, and the defaults stand.
            if (StringUtils.isNotBlank(param)) {
                try {
                    JSONObject jsonObject = (JSONObject) JSON.parse(param);
                    // 使用自定义的开始结束时间
                    endTime = jsonObject.getString("endTime");
                    startTime = jsonObject.getString("startTime");
                } catch (Exception e) {
                    log.error("解析自定义参数失败!入参:{}，错误原因:{}", param, e.getMessage());
                }
            }

            // 执行
            jzBankFlowBiz.jzBankFlowDownload(startTime, endTime, null);
            // Success is reported once the download call returns; any exception from it reaches
            // the outer catch and reports "fail".
            XxlJobHelper.handleSuccess("success");
        } catch (Exception e) {
            log.error("【autoDownloadJZBankFlow】执行出错...", e);
            XxlJobHelper.handleFail("fail");
        }
    }
}

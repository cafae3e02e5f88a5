/*
 * Runs as an XXL-JOB handler that downloads Alipay fund-flow records for one Alipay configuration
 * and reports the outcome to the scheduler. The job parameter is JSON carrying alipayConfigName.
 * The download itself is delegated to DownloadAlipayAccountBillLogService, and the response's
 * download count, saved count and elapsed time become the success message.
 */
package com.valsalin.fc.service.task;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Throwables;
import com.valsalin.fc.model.dto.fr.DownloadPayAccountBillLogResponse;
import com.valsalin.fc.service.task.alipay.DownloadAlipayAccountBillLogService;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 下载对账单任务
 *
 */
@Component
public class DownloadAccountBillTask {

    private static final Logger log = LoggerFactory.getLogger(DownloadAccountBillTask.class);
    private final DownloadAlipayAccountBillLogService downloadAlipayAccountBillLogService;

    @Autowired
    public DownloadAccountBillTask(DownloadAlipayAccountBillLogService downloadAlipayAccountBillLogService) {
        this.downloadAlipayAccountBillLogService = downloadAlipayAccountBillLogService;
    }

    @XxlJob(value = "autoDownloadAlipayAccountBill")
    public void autoDownloadAlipayAccountBill() {
        try {
            String param = XxlJobHelper.getJobParam();
            // A null parameter makes fastjson return null here, so the next line throws and the
            // job ends in the catch block with "fail".
            JSONObject paramObject = JSONObject.parseObject(param);
            String alipayConfigName = paramObject.getString("alipayConfigName");
            //下载支付宝资金流水
            DownloadPayAccountBillLogResponse downloadResponse = downloadAlipayAccountBillLogService.startDownloadAccountBillLog(alipayConfigName);
            // A null response and a response whose isSuccess is false are both reported as
            // failures; only the second carries the service's own message.
            if (downloadResponse != null && downloadResponse.isSuccess()) {
                String successMessage = "配置名称%s：下载Alipay资金流水成功;下载%d条;存储数据库%d条;耗时%d毫秒";
                successMessage = String.format(successMessage, alipayConfigName, downloadResponse.getDownloadCount(), downloadResponse.getSaveDbCount(), downloadResponse.getExecutedTime());
                XxlJobHelper.handleSuccess(successMessage);
            } else {
                String errorMessage = downloadResponse != null ? downloadResponse.getMessage() : "执行任务失败";
                errorMessage = String.format("配置名称%s：下载Alipay资金流水失败;", alipayConfigName) + errorMessage;
                XxlJobHelper.handleFail(errorMessage);
            }
        } catch (Exception e) {
            // Any exception, including a bad job parameter, is printed, logged with its full stack
            // trace and reported as a plain "fail" without the config name.
            e.printStackTrace();
            log.error("autoDownloadAlipayAccountBillError:{}", Throwables.getStackTraceAsString(e));
            XxlJobHelper.handleFail("fail");
        }
    }
}

/*
 * Runs one page of an Alipay account-log query for a named configuration. It gets the cached
 * client from AlipayClientBuilder, fills the request model from the arguments and executes the
 * request synchronously.
 */
package com.valsalin.fc.service.task.alipay;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.domain.AlipayDataBillAccountlogQueryModel;
import com.alipay.api.request.AlipayDataBillAccountlogQueryRequest;
import com.alipay.api.response.AlipayDataBillAccountlogQueryResponse;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 支付宝sdk封装类
 *
 */
@Component
public class AlipaySdkWrapper {

    private final AlipayClientBuilder alipayClientBuilder;


    @Autowired
    public AlipaySdkWrapper(AlipayClientBuilder alipayClientBuilder) {
        this.alipayClientBuilder = alipayClientBuilder;
    }

    /**
     * 查询账务明细
     *
     * @param alipayConfigName 支付宝应用配置名称
     * @param startTime        账务交易开始时间【必选】
     * @param endTime          账务交易结束时间【必选】
     * @param alipayOrderNo    支付宝交易号，为空时不作为查询条件
     * @param pageIndex        页码
     * @param pageSize         每页条数
     * @return 账务明细查询结果
     */
    public AlipayDataBillAccountlogQueryResponse executeDownloadBillLog(String alipayConfigName, Date startTime, Date endTime, String alipayOrderNo
            , int pageIndex, int pageSize) throws AlipayApiException, InvalidConfigNameException {

        // Throws InvalidConfigNameException before any request is built when the name has no
        // configuration.
        AlipayClient alipayClient = alipayClientBuilder.buildAlipayClient(alipayConfigName);

        final AlipayDataBillAccountlogQueryRequest request = new AlipayDataBillAccountlogQueryRequest();
        AlipayDataBillAccountlogQueryModel model = new AlipayDataBillAccountlogQueryModel();
        // Both bounds are sent as text in the pattern yyyy-MM-dd HH:mm:ss, formatted in the JVM
        // default time zone.
        model.setStartTime(FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(startTime));
        model.setEndTime(FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(endTime));
        // Null and empty order numbers both leave the field unset, so the query is then not
        // narrowed to one trade.
        if (StringUtils.isNotEmpty(alipayOrderNo)) {
            model.setAlipayOrderNo(alipayOrderNo);
        }
        // Passed as strings with no range check; pageIndex 1 and pageSize 50 are sent as "1" and
        // "50".
        model.setPageNo(String.valueOf(pageIndex));
        model.setPageSize(String.valueOf(pageSize));
        request.setBizModel(model);

        // Returns the SDK response unchanged; request and signing failures surface as
        // AlipayApiException.
        return alipayClient.execute(request);


    }

}

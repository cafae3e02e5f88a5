/*
 * Queries the mall invoice service for the order numbers that may be invoiced: the query DTO
 * becomes the JSON payload of an ApiRequest, goes through the injected invoice API, and the
 * content list comes back only after the success flag is checked.
 */
package com.valsalin.fc.service.adapter.malloc;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.api.MallInvoiceApi;
import com.valsalin.malloc.model.dto.invoice.QueryInvoiceDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * @description 从MallOc查询
 */
@Component
public class MallOcAdapter {

    private static final Logger log = LoggerFactory.getLogger(MallOcAdapter.class);

    @Autowired
    private MallInvoiceApi invoiceApi;

    public List<String> selectYesOrder(QueryInvoiceDTO queryInvoiceDTO) {
        if (log.isDebugEnabled()) {
            log.debug("查询可开订单订单号,参数为{}", JSON.toJSONString(queryInvoiceDTO));
        }
        ApiRequest<QueryInvoiceDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(queryInvoiceDTO);
        ApiResponse<List<String>> listApiResponse = invoiceApi.selectYesOrder(apiRequest);
        // 内部异常
        Assert.isTrue(listApiResponse.isSuccess(), listApiResponse.getDesc());
        return listApiResponse.getContent();
    }

}

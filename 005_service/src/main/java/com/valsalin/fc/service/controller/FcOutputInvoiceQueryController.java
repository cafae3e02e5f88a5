/*
 * Answers output-invoice queries for a list of orders through FcOutputInvoiceQueryApi. It
 * delegates to FcOutputInvoiceQueryBiz.selectByOrder and re-shapes the biz result into
 * InvoiceOrderResultVO objects.
 */
package com.valsalin.fc.service.controller;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.api.FcOutputInvoiceQueryApi;
import com.valsalin.fc.api.model.vo.input.InvoiceOrderResultVO;
import com.valsalin.fc.model.dto.input.InvoiceQueryOrderDTO;
import com.valsalin.fc.service.business.invoice.FcOutputInvoiceQueryBiz;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 销项发票按订单查询接口
 */
@RestController
@RequestMapping("/api/fc/fc_output_invoice_query")
public class FcOutputInvoiceQueryController implements FcOutputInvoiceQueryApi {

    @Resource
    private FcOutputInvoiceQueryBiz fcOutputInvoiceQueryBiz;

    /**
     * The fastjson round trip maps fields by name at every depth, including nested lists, where a
     * shallow bean copy would leave those lists as the DTO element type. Each call pays for one
     * full serialisation, and source fields with no matching name in the VO do not appear in the
     * output.
     */
    @Override
    public ApiResponse<List<InvoiceOrderResultVO>> selectByOrder(ApiRequest<List<InvoiceQueryOrderDTO>> orderResultRequest) {
        // through JSON, so that each order's SKU list becomes the VO's SKU type too
        return ApiResponse.success(JSON.parseArray(JSON.toJSONString(
                fcOutputInvoiceQueryBiz.selectByOrder(orderResultRequest)), InvoiceOrderResultVO.class));
    }
}

/*
 * Serves the output-invoice lookup by payer defined by FcOutputInvoiceAPI. The request goes
 * unchanged to FcOutputInvoiceBiz.getByPayer, and the single result is copied into a new
 * InvoiceVO.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcOutputInvoiceAPI;
import com.valsalin.fc.api.model.vo.invoice.InvoiceVO;
import com.valsalin.fc.model.dto.invoice.output.QueryPayerDTO;
import com.valsalin.fc.service.business.invoice.FcOutputInvoiceBiz;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 销项发票接口
 */
@RestController
@RequestMapping("/api/fc/fc_output_invoice")
public class FcOutputInvoiceController implements FcOutputInvoiceAPI {

    @Resource
    private FcOutputInvoiceBiz fcOutputInvoiceBiz;

    @Override
    public ApiResponse<InvoiceVO> getByPayer(ApiRequest<QueryPayerDTO> queryPayerDTO) {
        // copyProperties creates the InvoiceVO through its no-arg constructor and copies
        // properties whose names match. The response is marked success whatever the biz returned.
        return ApiResponse.success(BeanConvertUtil.copyProperties(fcOutputInvoiceBiz.getByPayer(queryPayerDTO), InvoiceVO.class));
    }
}

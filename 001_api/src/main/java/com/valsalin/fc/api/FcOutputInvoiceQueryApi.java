package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.input.InvoiceOrderResultVO;
import com.valsalin.fc.model.dto.input.InvoiceQueryOrderDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 仓储中心开票接口
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_output_invoice_query")
public interface FcOutputInvoiceQueryApi {

    /**
     * 依据出库单信息查询开票信息
     *
     * @param orderResultRequest 查询入参
     * @return 开票信息
     */
    @PostMapping("/v1/select_by_order")
    ApiResponse<List<InvoiceOrderResultVO>> selectByOrder(@RequestBody @Valid ApiRequest<List<InvoiceQueryOrderDTO>> orderResultRequest);

}

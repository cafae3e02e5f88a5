package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.invoice.InvoiceVO;
import com.valsalin.fc.model.dto.invoice.output.QueryPayerDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 销项发票 接口
 * </p>
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_output_invoice")
public interface FcOutputInvoiceAPI {

    /**
     * 根据开票方信息返回对应专票方信息
     * @param queryPayerDTO 开票方信息
     * @return 专票方信息 Null--不开专票
     */
    @PostMapping("/v1/get_by_payer")
    ApiResponse<InvoiceVO> getByPayer(@RequestBody @Valid ApiRequest<QueryPayerDTO> queryPayerDTO);

}

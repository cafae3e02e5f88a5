package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.model.dto.account.FcPackagingForOcDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client to the valsalin-fc service for a packaging flow. A single call creates both a
 * payment register record and a company prepayment record, and it returns the created register
 * records as FcFrRegisterVO.
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_packaging")
public interface FcPackagingForOcApi {

    /**
     * 创建收款登记流水和公司预收款流水
     *
     * @param request request
     * @return {@link ApiResponse<List<FcFrRegisterVO>> }
     */
    @PostMapping("/v1/create_register_and_ftp")
    ApiResponse<List<FcFrRegisterVO>> createFrRegisterAndFtp(@RequestBody ApiRequest<FcPackagingForOcDTO> request);
}

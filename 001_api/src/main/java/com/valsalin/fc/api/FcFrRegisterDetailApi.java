package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import com.valsalin.fc.model.dto.fr.FcFrRegisterDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 收款登记详情 接口
 * </p>
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fr_register_detail")
public interface FcFrRegisterDetailApi {

    /**
     * 查找收款登记详情
     */
    @PostMapping("/v1/query_fr_register_detail")
    ApiResponse<List<FcFrRegisterVO>> queryFrRegisterDetail(@RequestBody ApiRequest<FcFrRegisterDTO> registerDTO);

    /**
     * 收款单核销
     */
    @PostMapping("/v1/charge_off_fr_register")
    ApiResponse<Void> chargeOffFrRegister(@RequestBody ApiRequest<FcFrRegisterDTO> registerDTO);

}

package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.account.FcIntegrateExchangeRateQueryVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 一体化币种对应汇率 接口
 * </p>
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_integrate_exchange_rate")
public interface FcIntegrateExchangeRateApi {

    /**
     * 根据一体化币种标识查询对应币种初始化数据
     */
    @PostMapping("/v1/select_list")
    ApiResponse<List<FcIntegrateExchangeRateQueryVO>> selectList(@RequestBody ApiRequest<String> currencyFlags);

}

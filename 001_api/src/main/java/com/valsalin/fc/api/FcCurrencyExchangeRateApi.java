package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.basic.FcCurrencyExchangeRateVO;
import com.valsalin.fc.model.dto.basic.FcCurrencyExchangeRateDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 汇率 接口
 * </p>
 * 获取currencyExchangeRate数据列表
 *
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc")
public interface FcCurrencyExchangeRateApi {

    /**
     * 条件查询currencyExchangeRate
     */
    @PostMapping("/fc_exchange_rate/v1/select")
    ApiResponse<List<FcCurrencyExchangeRateVO>> select(@RequestBody ApiRequest<FcCurrencyExchangeRateDTO> dto);

}

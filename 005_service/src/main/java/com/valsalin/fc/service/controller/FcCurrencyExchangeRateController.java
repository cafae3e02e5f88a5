/*
 * Serves exchange rate lookup by passing the request's filter payload to FcCurrencyExchangeRateBiz
 * and returning the list response it builds as is.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcCurrencyExchangeRateApi;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyExchangeRateVO;
import com.valsalin.fc.model.dto.basic.FcCurrencyExchangeRateDTO;
import com.valsalin.fc.service.business.basic.FcCurrencyExchangeRateBiz;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 汇率接口
 */
@RestController
@RequestMapping("/api/fc")
public class FcCurrencyExchangeRateController implements FcCurrencyExchangeRateApi {

    @Resource
    private FcCurrencyExchangeRateBiz fcCurrencyExchangeRateBiz;

    /**
     * The full path comes from the mapping declared on FcCurrencyExchangeRateApi under the shared
     * /api/fc prefix. If that path repeated FcCurrencyController's select path, Spring would
     * reject the duplicate mapping at startup.
     */
    @Override
    public ApiResponse<List<FcCurrencyExchangeRateVO>> select(ApiRequest<FcCurrencyExchangeRateDTO> dto) {
        return fcCurrencyExchangeRateBiz.select(dto.getJsonData());
    }
}

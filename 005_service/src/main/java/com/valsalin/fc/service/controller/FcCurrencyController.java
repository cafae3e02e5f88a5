/*
 * Serves currency lookup: the filter in the request payload goes to FcCurrencyBiz.select, and its
 * response is returned unchanged.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcCurrencyApi;
import com.valsalin.fc.api.model.vo.basic.FcCurrencyVO;
import com.valsalin.fc.model.dto.basic.FcCurrencyDTO;
import com.valsalin.fc.service.business.basic.FcCurrencyBiz;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 币种接口
 */
@RestController
@RequestMapping("/api/fc")
public class FcCurrencyController implements FcCurrencyApi {

    @Resource
    private FcCurrencyBiz fcCurrencyBiz;

    /**
     * The class maps only the shared /api/fc prefix, which FcCurrencyExchangeRateController also
     * uses, so the method paths on the API interfaces must keep the two select endpoints apart.
     */
    @Override
    public ApiResponse<List<FcCurrencyVO>> select(ApiRequest<FcCurrencyDTO> dto) {
        return fcCurrencyBiz.select(dto.getJsonData());
    }
}

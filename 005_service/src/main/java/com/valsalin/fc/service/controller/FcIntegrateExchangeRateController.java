/*
 * Looks up integral exchange rates for the currency flags in the request and converts the business
 * results into FcIntegrateExchangeRateQueryVO.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcIntegrateExchangeRateApi;
import com.valsalin.fc.api.model.vo.account.FcIntegrateExchangeRateQueryVO;
import com.valsalin.fc.service.business.account.FcIntegrateExchangeRateBiz;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 积分汇率接口
 */
@RestController
@RequestMapping("/api/fc/fc_integrate_exchange_rate")
public class FcIntegrateExchangeRateController implements FcIntegrateExchangeRateApi {

    @Resource
    private FcIntegrateExchangeRateBiz fcIntegrateExchangeRateBiz;

    /**
     * The whole ApiRequest is passed to selectList rather than its payload, so the business layer
     * reads the currency flags string itself.
     */
    @Override
    public ApiResponse<List<FcIntegrateExchangeRateQueryVO>> selectList(ApiRequest<String> currencyFlags) {
        return ApiResponse.success(BeanConvertUtil.convertList(fcIntegrateExchangeRateBiz.selectList(currencyFlags),
                FcIntegrateExchangeRateQueryVO.class));
    }
}

/*
 * Lists integrated exchange rates that are not deleted, optionally narrowed to one currency, as
 * query DTOs.
 */
package com.valsalin.fc.service.business.account;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.fc.dao.repository.account.FcIntegrateExchangeRateService;
import com.valsalin.fc.model.dto.account.FcIntegrateExchangeRateQueryDTO;
import com.valsalin.fc.model.entity.account.FcIntegrateExchangeRate;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.model.BaseDo;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class FcIntegrateExchangeRateBiz {

    @Autowired
    private FcIntegrateExchangeRateService fcIntegrateExchangeRateService;

    public List<FcIntegrateExchangeRateQueryDTO> selectList(ApiRequest<String> apiRequest) {
        // The currency filter applies only when the request's jsonData is non-blank; a blank or
        // null value lists every currency.
        List<FcIntegrateExchangeRate> fcIntegrateExchangeRates = fcIntegrateExchangeRateService.list(new QueryWrapper<FcIntegrateExchangeRate>().lambda()
                .eq(BaseDo::getIsDelete, Boolean.FALSE).eq(StrUtil.isNotBlank(apiRequest.getJsonData()), FcIntegrateExchangeRate::getCurrency, apiRequest.getJsonData()));
        // When no rows match, this returns null rather than an empty list, so callers must check
        // for null.
        if (CollUtil.isEmpty(fcIntegrateExchangeRates)) {
            return null;
        }
        return BeanConvertUtil.convertList(fcIntegrateExchangeRates, FcIntegrateExchangeRateQueryDTO.class);
    }
}

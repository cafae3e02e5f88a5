/*
 * Exchange-rate persistence built on MyBatis-Plus. Duplicate checks and filtered listing are
 * handed to custom mapper queries, while status changes are a single bulk UPDATE built with a
 * lambda wrapper.
 */
package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.basic.FcCurrencyExchangeRateMapper;
import com.valsalin.fc.dao.repository.basic.FcCurrencyExchangeRateService;
import com.valsalin.fc.model.dto.basic.FcCurrencyExchangeRateDTO;
import com.valsalin.fc.model.entity.basic.FcCurrencyExchangeRate;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FcCurrencyExchangeRateServiceImpl extends ServiceImpl<FcCurrencyExchangeRateMapper, FcCurrencyExchangeRate> implements FcCurrencyExchangeRateService {

    @Override
    public Integer checkIsRepeat(FcCurrencyExchangeRateDTO param) {
        return baseMapper.checkIsRepeat(param);
    }

    @Override
    public List<FcCurrencyExchangeRateDTO> select(FcCurrencyExchangeRateDTO param) {
        return baseMapper.select(param);
    }

    @Override
    public void updateStatus(List<Long> idList, Integer status) {
        // One UPDATE statement sets the same status on every row whose id is in idList, without
        // loading the rows first or checking how many were changed.
        update(Wrappers.lambdaUpdate(FcCurrencyExchangeRate.class)
                .set(FcCurrencyExchangeRate::getStatus, status)
                .in(FcCurrencyExchangeRate::getId, idList));
    }
}

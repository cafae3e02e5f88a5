/*
 * Reads currency exchange rates, adding a duplicate check and a DTO-driven select that returns
 * DTOs rather than entities.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.dto.basic.FcCurrencyExchangeRateDTO;
import com.valsalin.fc.model.entity.basic.FcCurrencyExchangeRate;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 币种汇率 Mapper 接口
 * </p>
 *
 */
public interface FcCurrencyExchangeRateMapper extends BaseMapper<FcCurrencyExchangeRate> {
    Integer checkIsRepeat(@Param("dto") FcCurrencyExchangeRateDTO dto);


    /**
     * The same DTO type serves as both the filter and the row type.
     */
    List<FcCurrencyExchangeRateDTO> select(@Param("dto") FcCurrencyExchangeRateDTO queryDto);
}

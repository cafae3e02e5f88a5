package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.basic.FcCurrencyExchangeRateDTO;
import com.valsalin.fc.model.entity.basic.FcCurrencyExchangeRate;

import java.util.List;

/**
 * <p>
 * 汇率 服务类
 * </p>
 *
 */
public interface FcCurrencyExchangeRateService extends IService<FcCurrencyExchangeRate> {

    /**
     * 新增或者编辑检查唯一性
     *
     * @param fcCurrencyExchangeRateDTO
     * @return
     */
    Integer checkIsRepeat(FcCurrencyExchangeRateDTO fcCurrencyExchangeRateDTO);

    /**
     * 查询汇率列表
     *
     * @param fcCurrencyExchangeRateDTO
     * @return
     */
    List<FcCurrencyExchangeRateDTO> select(FcCurrencyExchangeRateDTO fcCurrencyExchangeRateDTO);

    /**
     * 批量更新汇率状态
     *
     * @param currencyIds
     * @param status
     */
    void updateStatus(List<Long> currencyIds, Integer status);
}

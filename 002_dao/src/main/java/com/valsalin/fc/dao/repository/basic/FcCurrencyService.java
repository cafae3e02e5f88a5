package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.basic.FcCurrencyDTO;
import com.valsalin.fc.model.entity.basic.FcCurrency;

import java.util.List;

/**
 * <p>
 * 货币 服务类
 * </p>
 *
 */
public interface FcCurrencyService extends IService<FcCurrency> {

    /**
     * 计数查询
     *
     * @param fcCurrencyDTO
     * @return
     */
    Integer getCount(FcCurrencyDTO fcCurrencyDTO);

    /**
     * 删除
     *
     * @param currencyId
     */
    void delete(Long currencyId);

    /**
     * 批量删除
     *
     * @param ids
     */
    void deleteByIds(List<Long> ids);

    /**
     * 查询列表
     *
     * @param fcCurrencyDTO
     * @return
     */
    List<FcCurrency> select(FcCurrencyDTO fcCurrencyDTO);

    /**
     * 更新状态
     *
     * @param currencyIds
     * @param status
     */
    void updateStatus(List<Long> currencyIds, Integer status);

    /**
     * 根据内部编码查询币别
     * @param internalCodeCode
     */
    FcCurrency getByInternalCodeCode(String internalCodeCode);

    /**
     * 根据币别编码查询
     */
    FcCurrency getByCurrencyCode(String currencyCode);
}

/*
 * Backs brand-level purchase price settlement strategies. It counts brand rows for a company, a
 * sales company and a time window, and looks up the strategy in force for one brand on a date for
 * the same pair of companies.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyBrandItem;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 采购价结算策略品牌信息 Mapper 接口
 * </p>
 *
 */
public interface FcSettlementPriceStrategyBrandItemMapper extends BaseMapper<FcSettlementPriceStrategyBrandItem> {

    /**
     * Binds brand, item, both companies and the begin and end times by name, and returns the
     * number of matching rows as an int.
     */
    int selectBrandCount(@Param("brandId") Long brandId, @Param("itemId") Long itemId,
                         @Param("companyId") Long companyId, @Param("saleCompanyId") Long saleCompanyId,
                         @Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Keyed by brand id, the same key the count uses.
     */
    FcSettlementStrategyCommonVO selectByBrandAndDate(@Param("brandId") Long brandId,
                                                      @Param("date") Date date, @Param("saleCompanyId") Long saleCompanyId,
                                                      @Param("companyId") Long companyId);
}

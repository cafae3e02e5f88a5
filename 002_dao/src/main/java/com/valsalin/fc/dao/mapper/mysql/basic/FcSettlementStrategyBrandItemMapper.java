/*
 * Looks up brand-level settlement strategies through BaseMapper and a lookup by brand and date.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyBrandItem;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 结算策略-品牌商品 Mapper 接口
 * </p>
 *
 */
public interface FcSettlementStrategyBrandItemMapper extends BaseMapper<FcSettlementStrategyBrandItem> {


    /**
     * Unlike the purchase price variant, takes no company or sales company filter.
     */
    FcSettlementStrategyCommonVO selectByBrandAndDate(@Param("brandId") Long brandId,
                                                      @Param("date") Date date);


}

/*
 * Looks up product-level settlement strategies through BaseMapper and a lookup by product code and
 * date.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyGoodItem;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 结算策略-商品 Mapper 接口
 * </p>
 *
 */
public interface FcSettlementStrategyGoodItemMapper extends BaseMapper<FcSettlementStrategyGoodItem> {

    /**
     * Keys the product by string code and date only, with no company filter.
     */
    FcSettlementStrategyCommonVO selectByGoodAndDate(@Param("goodCode") String goodCode,
                                                     @Param("date") Date date);
}

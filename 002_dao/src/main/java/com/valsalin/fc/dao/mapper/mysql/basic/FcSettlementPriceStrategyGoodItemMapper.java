/*
 * Backs product-level purchase price settlement strategies. It counts product rows for a company
 * pair and time window, and looks up the strategy for one product on a date.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyGoodItem;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 采购价结算策略商品信息 Mapper 接口
 * </p>
 *
 */
public interface FcSettlementPriceStrategyGoodItemMapper extends BaseMapper<FcSettlementPriceStrategyGoodItem> {

    /**
     * The product is passed here as a numeric goodId, along with the item, both companies and the
     * time window.
     */
    int selectGoodCount(@Param("goodId")Long goodId,@Param("itemId") Long itemId,
                        @Param("companyId") Long companyId, @Param("saleCompanyId") Long saleCompanyId,
                        @Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * Unlike the count, this lookup keys the product by its string goodCode rather than by goodId.
     */
    FcSettlementStrategyCommonVO selectByGoodAndDate(@Param("goodCode") String goodCode,
                                                     @Param("date") Date date, @Param("saleCompanyId") Long saleCompanyId,
                                                     @Param("companyId") Long companyId);
}

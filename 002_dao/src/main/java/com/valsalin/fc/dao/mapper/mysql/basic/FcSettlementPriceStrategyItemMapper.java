/*
 * Backs gift-flag purchase price settlement strategies. It counts rows for a gift flag, a company
 * pair and a time window, and looks up the strategy for a gift flag on a date.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyItem;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 应收采购价结算策略-品牌商品 Mapper 接口
 * </p>
 *
 */
public interface FcSettlementPriceStrategyItemMapper extends BaseMapper<FcSettlementPriceStrategyItem> {

    /**
     * The Java parameter gift reaches the SQL under the name isGift.
     */
    int selectGiftCount(@Param("isGift") Integer gift, @Param("itemId")Long itemId,
                        @Param("companyId") Long companyId, @Param("saleCompanyId") Long saleCompanyId,
                        @Param("beginTime") Date beginTime, @Param("endTime") Date endTime);

    /**
     * The Integer flag is bound as isGift, as it is in the count.
     */
    FcSettlementStrategyCommonVO selectByGiftAndDate(@Param("isGift") Integer isGift,
                                                     @Param("date") Date date, @Param("saleCompanyId") Long saleCompanyId,
                                                     @Param("companyId") Long companyId);
}

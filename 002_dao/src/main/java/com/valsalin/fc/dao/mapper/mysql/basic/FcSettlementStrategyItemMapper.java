/*
 * Looks up gift-flag settlement strategies through BaseMapper and a lookup by gift flag and date.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyItem;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 结算策略商品信息 Mapper 接口
 * </p>
 *
 */
public interface FcSettlementStrategyItemMapper extends BaseMapper<FcSettlementStrategyItem> {

    /**
     * Takes only the gift flag and the date, with no company scope.
     */
    FcSettlementStrategyCommonVO selectByGiftAndDate(@Param("isGift") Integer isGift,
                                                     @Param("date") Date date);
}

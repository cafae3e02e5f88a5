package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyGoodItem;

import java.util.Date;

/**
 * <p>
 * 人工结算价策略商品-商品维度 服务类
 * </p>
 *
 */
public interface IFcSettlementStrategyGoodItemService extends IService<FcSettlementStrategyGoodItem> {

    /**
     * Non-zero count means the goods row is already set in that settlement.
     */
    int selectCountByGood(Long goodId, Long itemId, Long parentId);

    /**
     * Goods matched by goods code at the date.
     */
    FcSettlementStrategyCommonVO selectByGoodAndDate(String goodCode, Date date);
}

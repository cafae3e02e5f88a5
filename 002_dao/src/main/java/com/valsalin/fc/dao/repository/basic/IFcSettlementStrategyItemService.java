package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyItem;

import java.util.Date;

/**
 * <p>
 * 特殊商品结算价策略 服务类
 * </p>
 *
 */
public interface IFcSettlementStrategyItemService extends IService<FcSettlementStrategyItem> {

    /**
     * Non-zero count means the gift flag is already configured in the settlement.
     */
    int selectCountByGift(Integer isGift, Long itemId, Long parentId);

    /**
     * Resolves the gift strategy for isGift at the date.
     */
    FcSettlementStrategyCommonVO selectByGiftAndDate(Integer isGift, Date date);
}

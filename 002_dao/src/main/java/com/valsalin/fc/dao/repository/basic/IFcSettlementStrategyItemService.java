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
     * Non-zero count means the gift type is already configured for the customer.
     */
    int selectCountByGift(Integer value, Long id, Long cusCustomerId);

    /**
     * Resolves the gift strategy for value at createTime.
     */
    FcSettlementStrategyCommonVO selectByGiftAndDate(Integer value, Date createTime);
}

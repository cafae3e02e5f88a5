package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyItem;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 特殊商品结算价策略 服务类
 * </p>
 *
 */
public interface IFcSettlementPriceStrategyItemService extends IService<FcSettlementPriceStrategyItem> {

    /**
     * Both date arguments bound the period; names as given, the second acts as end.
     */
    int selecGiftdCount(Integer giftType, Long settlementPriceStrategyItem, Long parentId, Long giftItemId, Date startTimeDate, Date startTimeDate1);

    List<FcSettlementPriceStrategyItem> selectAllByParent(Long id);

    /**
     * Resolves the gift strategy valid at createTime for the special status and customer.
     */
    FcSettlementStrategyCommonVO selectByGiftAndDate(Integer specialStatus, Date createTime, Long cusCustomerId, Long id);
}

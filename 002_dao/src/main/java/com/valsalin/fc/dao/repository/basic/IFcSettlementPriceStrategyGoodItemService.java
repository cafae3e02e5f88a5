package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyGoodItem;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 结算价策略商品-商品维度 服务类
 * </p>
 *
 */
public interface IFcSettlementPriceStrategyGoodItemService extends IService<FcSettlementPriceStrategyGoodItem> {

    /**
     * Count of goods rows for the period startTime to endTime; first argument is the goods key
     * despite its name.
     */
    int selectGoodCount(Long objectLongFunction, Long id, Long parentId, Long goodItemId, Date startTime, Date endTime);

    List<FcSettlementPriceStrategyGoodItem> selectAllByParent(Long id);

    /**
     * Goods are matched by item code string, not by id.
     */
    FcSettlementStrategyCommonVO selectByGoodAndDate(String cusItemCode, Date createTime, Long cusCustomerId, Long id);
}

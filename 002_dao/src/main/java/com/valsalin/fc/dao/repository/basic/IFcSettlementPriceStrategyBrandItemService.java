package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategyBrandItem;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 结算价策略商品-品牌维度 服务类
 * </p>
 *
 */
public interface IFcSettlementPriceStrategyBrandItemService extends IService<FcSettlementPriceStrategyBrandItem> {

    /**
     * Count of brand rows whose period overlaps startTime to endTime, passed with parent and row
     * ids.
     */
    int selectBrandCount(Long brandId, Long goodId, Long parentId, Long brandItemId, Date startTime, Date endTime);

    List<FcSettlementPriceStrategyBrandItem> selectAllByParent(Long id);

    /**
     * Picks the strategy valid at createTime for the brand and customer.
     */
    FcSettlementStrategyCommonVO selectByBrandAndDate(Long cusBrandId, Date createTime, Long cusCustomerId, Long id);
}

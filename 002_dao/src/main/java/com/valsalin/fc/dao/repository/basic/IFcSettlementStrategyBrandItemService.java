package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategyBrandItem;

import java.util.Date;

/**
 * <p>
 * 人工结算价策略商品-品牌维度 服务类
 * </p>
 *
 */
public interface IFcSettlementStrategyBrandItemService extends IService<FcSettlementStrategyBrandItem> {

    /**
     * Duplicate check; a non-zero count means the brand row already exists in the settlement.
     */
    int selectCountByBrand(Long brandId, Long itemId, Long parentId);

    /**
     * Looks up the manual strategy by brand valid at the date.
     */
    FcSettlementStrategyCommonVO selectByBrandAndDate(Long brandId, Date date);
}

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
     * Duplicate check; a non-zero count means the brand row already exists for the customer.
     */
    int selectCountByBrand(Long goodId, Long id, Long cusCustomerId);

    /**
     * Looks up the manual strategy by brand valid at createTime.
     */
    FcSettlementStrategyCommonVO selectByBrandAndDate(Long goodItemId, Date createTime);
}

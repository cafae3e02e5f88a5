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
     * Count of brand rows whose period overlaps beginTime to endTime, passed with the row id and
     * the pair of company and sale company.
     */
    int selectBrandCount(Long brandId, Long itemId, Long companyId, Long saleCompanyId, Date beginTime, Date endTime);

    List<FcSettlementPriceStrategyBrandItem> selectAllByParent(Long parentId);

    /**
     * Picks the strategy valid at the date for the brand and the pair of sale company and company.
     */
    FcSettlementStrategyCommonVO selectByBrandAndDate(Long brandId, Date date, Long saleCompanyId, Long companyId);
}

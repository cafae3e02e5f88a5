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
     * Both date arguments bound the period, from beginTime to endTime.
     */
    int selecGiftdCount(Integer isGift, Long itemId, Long companyId, Long saleCompanyId, Date beginTime, Date endTime);

    List<FcSettlementPriceStrategyItem> selectAllByParent(Long parentId);

    /**
     * Resolves the gift strategy valid at the date for the gift flag and the pair of sale company
     * and company.
     */
    FcSettlementStrategyCommonVO selectByGiftAndDate(Integer isGift, Date date, Long saleCompanyId, Long companyId);
}

package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategy;

import java.util.Date;

/**
 * <p>
 * 结算价策略 服务类
 * </p>
 *
 */
public interface IFcSettlementPriceStrategyService extends IService<FcSettlementPriceStrategy> {
    /**
     * Counts rows with the name where id is passed, used before save.
     */
    int selectCountByNameAndId(String name, Long id);

    FcSettlementPriceStrategy getByBillNo(String billNo);

    /**
     * Returns the strategy in effect at the date for the pair of sale company and company.
     */
    FcSettlementStrategyCommonVO selectByDate(Date date, Long saleCompanyId, Long companyId);
}

/*
 * Looks up the head purchase price settlement strategy for a date, a sales company and a company.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementPriceStrategy;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 应收采购价结算策略-主表 Mapper 接口
 * </p>
 *
 */
public interface FcSettlementPriceStrategyMapper extends BaseMapper<FcSettlementPriceStrategy> {

    /**
     * Returns the common VO type shared by the brand, product and gift lookups.
     */
    FcSettlementStrategyCommonVO selectByDate(@Param("date") Date date, @Param("saleCompanyId") Long saleCompanyId
            , @Param("companyId") Long companyId);
}

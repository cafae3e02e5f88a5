/*
 * Declares the service contract for goods-level settlement price strategy rows, adding an overlap
 * count, a list by parent id and a date lookup to MyBatis-Plus CRUD.
 */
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
     * Count of goods rows for the period beginTime to endTime.
     */
    int selectGoodCount(Long goodId, Long itemId, Long companyId, Long saleCompanyId, Date beginTime, Date endTime);

    List<FcSettlementPriceStrategyGoodItem> selectAllByParent(Long parentId);

    /**
     * Keys on a goods code string, not the goods id used by selectGoodCount. Its arguments take
     * saleCompanyId before companyId, the reverse of selectGoodCount, so check call sites when
     * editing.
     */
    FcSettlementStrategyCommonVO selectByGoodAndDate(String goodCode, Date date, Long saleCompanyId, Long companyId);
}

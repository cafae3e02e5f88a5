/*
 * Declares the service contract for manual settlement strategy headers on top of MyBatis-Plus
 * CRUD.
 */
package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategy;

import java.util.Date;

/**
 * <p>
 * 人工设置结算价策略 服务类
 * </p>
 *
 */
public interface IFcSettlementStrategyService extends IService<FcSettlementStrategy> {
    /**
     * Returns an int count for a name and an id.
     */
    int selectCountByNameAndId(String name, Long id);

    FcSettlementStrategy getByBillNo(String billNo);

    /**
     * Unlike the price strategy selectByDate, this takes no company pair, only a date.
     */
    FcSettlementStrategyCommonVO selectByDate(Date createTime);

    /**
     * 根据状态查询规则的数量
     *
     * @return
     */
    int selectCountByStatus(Integer billStatus);
}

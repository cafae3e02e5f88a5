/*
 * Reads the head settlement strategy, adding a lookup for one date.
 */
package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.api.model.vo.basic.FcSettlementStrategyCommonVO;
import com.valsalin.fc.model.entity.basic.FcSettlementStrategy;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 结算策略主表 Mapper 接口
 * </p>
 *
 */
public interface FcSettlementStrategyMapper extends BaseMapper<FcSettlementStrategy> {

    /**
     * Takes the date alone and returns the shared strategy VO.
     */
    FcSettlementStrategyCommonVO selectByDate(@Param("date") Date date);


}

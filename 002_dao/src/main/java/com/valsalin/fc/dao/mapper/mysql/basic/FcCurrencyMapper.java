package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.basic.FcCurrency;

/**
 * <p>
 * 币种表 Mapper 接口
 * </p>
 *
 */
public interface FcCurrencyMapper extends BaseMapper<FcCurrency> {

}

package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.account.FcIntegrateExchangeRate;

/**
 * 汇率表(fc_integrate_exchange_rate)表数据库访问层
 *
 */
public interface FcIntegrateExchangeRateMapper extends BaseMapper<FcIntegrateExchangeRate> {

}

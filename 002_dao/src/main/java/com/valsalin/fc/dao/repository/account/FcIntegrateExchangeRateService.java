package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.account.FcIntegrateExchangeRate;

/**
 * <p>
 * 积分与货币关系 服务类
 * </p>
 *
 */
public interface FcIntegrateExchangeRateService extends IService<FcIntegrateExchangeRate> {

}

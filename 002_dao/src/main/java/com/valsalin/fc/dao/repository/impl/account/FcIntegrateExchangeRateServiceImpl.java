package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.account.FcIntegrateExchangeRateMapper;
import com.valsalin.fc.dao.repository.account.FcIntegrateExchangeRateService;
import com.valsalin.fc.model.entity.account.FcIntegrateExchangeRate;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 综合兑换汇率表 服务实现类
 * </p>
 */
@Service
public class FcIntegrateExchangeRateServiceImpl extends ServiceImpl<FcIntegrateExchangeRateMapper, FcIntegrateExchangeRate> implements FcIntegrateExchangeRateService {

}

/*
 * Counts account regulation records for a bill number, counting only rows whose delete flag is 0.
 */
package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.account.FcAccountRegulationMapper;
import com.valsalin.fc.dao.repository.account.FcAccountRegulationService;
import com.valsalin.fc.model.entity.account.FcAccountRegulation;
import com.valsalin.framework.model.BaseDo;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 账户调整记录表 服务实现类
 * </p>
 */
@Service
public class FcAccountRegulationServiceImpl extends ServiceImpl<FcAccountRegulationMapper, FcAccountRegulation> implements FcAccountRegulationService {


    /**
     * Returns the number of rows with this bill number and a delete flag of 0. A result above zero
     * means at least one such record exists.
     */
    @Override
    public int queryRegulationByBillNo(String billNo) {
        LambdaQueryWrapper<FcAccountRegulation> lambdaQueryWrapper = Wrappers.lambdaQuery();
        lambdaQueryWrapper.eq(FcAccountRegulation::getBillNo, billNo);
        lambdaQueryWrapper.eq(BaseDo::getIsDelete, 0);
        // selectCount returns a Long, which is narrowed to int here.
        return this.baseMapper.selectCount(lambdaQueryWrapper).intValue();
    }
}

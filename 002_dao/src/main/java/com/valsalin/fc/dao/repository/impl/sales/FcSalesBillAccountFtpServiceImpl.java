/*
 * Reads the settlement FTP rows linked to sales bills through the MyBatis-Plus base mapper. One
 * method builds a lambda equality query on a single bill id, and the other hands a list of bill
 * ids to a custom mapper query.
 */
package com.valsalin.fc.dao.repository.impl.sales;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.sales.FcSalesBillAccountFtpMapper;
import com.valsalin.fc.dao.repository.sales.FcSalesBillAccountFtpService;
import com.valsalin.fc.model.entity.sales.FcSalesBillAccountFtp;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 销售帐单结算单基本信息表 服务实现类
 *
 */
@Service
public class FcSalesBillAccountFtpServiceImpl extends ServiceImpl<FcSalesBillAccountFtpMapper, FcSalesBillAccountFtp> implements FcSalesBillAccountFtpService {

    /**
     * 销售帐单结算单FTP
     *
     * @param salesBillId 销售账单ID
     */
    @Override
    public List<FcSalesBillAccountFtp> queryFcSalesBillAccountFtpByBill(Long salesBillId) {
        // Only rows whose sales bill id equals the argument are returned, and a bill with no rows
        // gives an empty list.
        LambdaQueryWrapper<FcSalesBillAccountFtp> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(FcSalesBillAccountFtp::getFcSalesBillId, salesBillId);
        return baseMapper.selectList(queryWrapper);
    }

    @Override
    public List<FcSalesBillAccountFtp> queryFcSalesBillAccountFtpByAccount(List<Long> salesBillIds) {
        // The id list goes to the mapper's own statement as given, with no empty-list check made
        // here.
        return this.baseMapper.queryFcSalesBillAccountFtpByAccount(salesBillIds);
    }

}

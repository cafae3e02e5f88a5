/*
 * Reads account flow rows, mostly by passing query DTOs and pages straight to the mapper's custom
 * SQL. A few lookups are built here with lambda wrappers instead. Two methods choose between
 * mapper queries: one by whether a page is given, the other by the DTO's credit-bill flag. The
 * class keeps no state beyond the injected mapper.
 */
package com.valsalin.fc.dao.repository.impl.account;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valsalin.fc.api.model.vo.account.FcAccountFtpPageVO;
import com.valsalin.fc.api.model.vo.account.FcAccountIntegralVO;
import com.valsalin.fc.dao.common.FcBasePage;
import com.valsalin.fc.dao.mapper.mysql.account.FcAccountFtpMapper;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.model.dto.account.FcAccountFtpDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryByPageDTO;
import com.valsalin.fc.model.dto.account.FcAccountFtpQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.enums.FcCommonEnum;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户账户流水(返点等流水) 服务实现类
 * </p>
 */
@Service
public class FcAccountFtpServiceImpl extends ServiceImpl<FcAccountFtpMapper, FcAccountFtp> implements FcAccountFtpService {

    /**
     * Custom queries go through this injected mapper, which is typed to the same mapper interface
     * as the inherited baseMapper used by getOne and list.
     */
    @Resource
    private FcAccountFtpMapper accountFtpMapper;

    /**
     * Passes the DTO unchanged to the mapper, so all filtering is decided by the mapper query.
     */
    @Override
    public List<FcAccountFtp> queryAccountAmountByRegister(FcAccountFtpQueryDTO fcAccountFtpQueryDTO) {
        return accountFtpMapper.queryAccountAmountByRegister(fcAccountFtpQueryDTO);
    }

    @Override
    public List<FcAccountFtpPageVO> queryAccountFtpByPage(Page page, FcAccountFtpQueryByPageDTO queryByPageDTO) {
        return accountFtpMapper.queryAccountFtpByPage(page, queryByPageDTO);
    }

    /**
     * With a page, the mapper's paged query runs; with a null page, the self-paged variant runs,
     * and it takes only the DTO.
     */
    @Override
    public List<JSONObject> queryAccountFtpListByPage(Page page, FcAccountFtpQueryByPageDTO queryByPageDTO) {
        if (page != null) {
            return accountFtpMapper.queryAccountFtpListByPage(page, queryByPageDTO);
        } else {
            return accountFtpMapper.queryAccountFtpListBySelfPage(queryByPageDTO);
        }
    }

    @Override
    public int queryAccountFtpListByCount(FcAccountFtpQueryByPageDTO queryByPageDTO) {
        // The DTO flag picks the count: the credit-bill-linked count when true, otherwise the
        // count over the flow parameters alone.
        if (queryByPageDTO.isConnCreditBill()) {
            return accountFtpMapper.queryAccountFtpListByCount(queryByPageDTO);
        } else {
            return accountFtpMapper.queryAccountFtpByFtpParamCount(queryByPageDTO);
        }
    }

    @Override
    public JSONObject queryAccountFtpListBySum(FcAccountFtpQueryByPageDTO queryByPageDTO) {
        return accountFtpMapper.queryAccountFtpListBySum(queryByPageDTO);
    }

    /**
     * Finds the non-deleted flow for one source bill, sub-account and payments type. A non-null
     * result shows that such a flow already exists, and getOne throws by default if more than one
     * row matches.
     */
    @Override
    public FcAccountFtp queryAccountFtpByIdempotent(String sourceBillNo, Long subAccountId, String type) {
        LambdaQueryWrapper<FcAccountFtp> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(FcAccountFtp::getIsDelete, FcCommonEnum.YesOrNoEnum.NO);
        queryWrapper.eq(FcAccountFtp::getSourceBillNo, sourceBillNo);
        queryWrapper.eq(FcAccountFtp::getSubAccountId, subAccountId);
        queryWrapper.eq(FcAccountFtp::getPaymentsType, type);
        return this.getOne(queryWrapper);
    }

    @Override
    public List<JSONObject> queryAccountFtpByRegisterGroup(List<Long> fcAccountRegisterIdList) {
        return accountFtpMapper.queryAccountFtpByRegisterGroup(fcAccountRegisterIdList);
    }

    @Override
    public List<FcAccountIntegralVO> queryTotalAmountByAccountNo(Date endTime, String paymentsType, String accountType, List<String> subAccountList, List<String> accountNoList) {
        return accountFtpMapper.queryTotalAmountByAccountNo(endTime, paymentsType, accountType, subAccountList, accountNoList);
    }

    @Override
    public List<FcAccountFtpDTO> queryFtpByCreditBill(List<String> accountList) {
        return accountFtpMapper.queryFtpByCreditBill(accountList);
    }

    /**
     * Hands the page, a single sub-account, the payments type list and the start time as text to
     * the mapper's paged query.
     */
    @Override
    public List<FcAccountFtp> queryAccountIntegralFtpByPage(FcBasePage<FcAccountIntegralVO> page, String subAccount, List<String> paymentsTypeList, String startTime) {
        return accountFtpMapper.queryAccountIntegralFtpByPage(page, subAccount, paymentsTypeList, startTime);
    }

    /**
     * Same shape as the single-account query above, but matches a list of sub-accounts.
     */
    @Override
    public List<FcAccountFtp> queryAccountFtpByAccount(FcBasePage<FcAccountIntegralVO> page, List<String> subAccountList, List<String> paymentsTypeList, String startTime) {
        return accountFtpMapper.queryAccountFtpByAccount(page, subAccountList, paymentsTypeList, startTime);
    }

    /**
     * Selects flows by expense number and currency, restricted to the two payments type codes
     * listed below.
     */
    @Override
    public List<FcAccountFtp> queryAccountByResultNo(Set<String> expenseNos, String currencyType) {
        LambdaQueryWrapper<FcAccountFtp> queryWrapper = Wrappers.lambdaQuery();
        // When expenseNos is null or empty this condition is dropped, so the query then matches
        // every flow in the given currency with those payments types.
        queryWrapper.in(CollUtil.isNotEmpty(expenseNos), FcAccountFtp::getExpenseNo, expenseNos);
        queryWrapper.eq(FcAccountFtp::getCurrency, currencyType);
        queryWrapper.in(FcAccountFtp::getPaymentsType, Lists.newArrayList("9","10"));
        return this.accountFtpMapper.selectList(queryWrapper);
    }

}

/*
 * Reads customer account detail rows, and writes flows together with detail updates. The page and
 * sum queries branch on the DTO's credit-amount flag, so for the same DTO both choose either the
 * credit variant or the plain one. Other reads pass their arguments straight to the mapper's
 * custom queries. The injected flow service is used only by the combined write, which saves flows
 * and updates details in one transaction.
 */
package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.api.model.vo.account.FcAccountManageBillVO;
import com.valsalin.fc.api.model.vo.account.FcMyAccountForPcVO;
import com.valsalin.fc.dao.mapper.mysql.account.FcAccountManageDetailMapper;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.model.dto.account.FcAccountManageQueryDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户账户明细表 服务实现类
 * </p>
 */
@Service
public class FcAccountManageDetailServiceImpl extends ServiceImpl<FcAccountManageDetailMapper, FcAccountManageDetail> implements FcAccountManageDetailService {
    /**
     * Flow service whose saveBatch joins the transaction opened by updateSubAccountAndCreateFtp.
     */
    @Resource
    private FcAccountFtpService accountFtpService;


    /**
     * Returns the credit-account page when the DTO asks for credit-amount accounts, else the
     * general page; queryAccountManageBySum uses the same rule to pick its matching variant.
     */
    @Override
    public List<FcAccountManageBillVO> queryAccountManageByPage(Page page, FcAccountManageQueryDTO manageQueryDTO) {
        //是否条件筛选授信额账户
        if (manageQueryDTO.isCreditAmount()) {
            return this.baseMapper.queryAccountManageCreditByPage(page, manageQueryDTO);
        }
        return this.baseMapper.queryAccountManageByPage(page, manageQueryDTO);
    }

    @Override
    public List<FcAccountManageBillVO> queryAccountManageBySap(Long fcPlatformAccountId, List<String> accountNoList) {
        return this.baseMapper.queryAccountManageBySap(fcPlatformAccountId, accountNoList);
    }


    /**
     * Same branch as the page query: the credit sum when the flag is true, the general sum
     * otherwise.
     */
    @Override
    public FcAccountManageBillVO queryAccountManageBySum(FcAccountManageQueryDTO manageQueryDTO) {
        if (manageQueryDTO.isCreditAmount()) {
            return this.baseMapper.queryAccountManageCreditBySum(manageQueryDTO);
        }
        return this.baseMapper.queryAccountManageBySum(manageQueryDTO);
    }

    @Override
    public List<FcAccountManageBillVO> queryAccountManageBill(FcAccountManageQueryDTO manageQueryDTO) {
        return this.baseMapper.queryAccountManageBill(manageQueryDTO);
    }

    @Override
    public List<FcAccountManageBillVO> queryAccountManageBillByDetail(FcAccountManageQueryDTO bo) {
        return this.baseMapper.queryAccountManageBillByDetail(bo);
    }

    /**
     * Inserts the new flows first, then updates each detail by id. With rollback on any exception,
     * a failed detail update also discards the flows just inserted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateSubAccountAndCreateFtp(List<FcAccountFtp> accountFtpList, List<FcAccountManageDetail> accountDetailList) {
        accountFtpService.saveBatch(accountFtpList);
        this.updateBatchById(accountDetailList);
    }

    /**
     * Matches the platform account name column against the accountType argument, and the
     * sub-account column against any value in subAccountList.
     */
    @Override
    public List<FcAccountManageDetail> queryAccountFreezeByAccountNo(String accountType, List<String> subAccountList) {
        LambdaQueryWrapper<FcAccountManageDetail> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(FcAccountManageDetail::getFcPlatformAccountName, accountType);
        queryWrapper.in(FcAccountManageDetail::getSubAccount, subAccountList);
        return this.list(queryWrapper);
    }

    /**
     * Returns a single account view for one customer and sub-account, as selected by the mapper
     * query.
     */
    @Override
    public FcAccountManageBillVO queryAccountInfoByIntegral(Long customerId, String subAccount) {
        return this.baseMapper.queryAccountInfoByIntegral(customerId, subAccount);
    }

    @Override
    public List<FcMyAccountForPcVO> queryAccountInfoByPayType(Long customerId, String currency, List<String> payTypeList) {
        return this.baseMapper.queryAccountInfoByPayType(customerId, currency, payTypeList);
    }
}

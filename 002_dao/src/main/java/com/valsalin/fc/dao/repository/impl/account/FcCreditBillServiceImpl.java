/*
 * Persists credit bills and keeps the FTP records that point to them in step through the
 * FcAccountFtpService field. The link is held on the FTP side, in its fcCreditBillId column.
 * insert and batchDelete each run all their writes in one Spring transaction that rolls back on
 * any exception, checked ones included. A bill and its FTP links therefore change together or not
 * at all.
 */
package com.valsalin.fc.dao.repository.impl.account;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcCreditBillMapper;
import com.valsalin.fc.dao.repository.account.FcAccountFtpService;
import com.valsalin.fc.dao.repository.account.FcCreditBillService;
import com.valsalin.fc.model.dto.account.FcCreditBillDTO;
import com.valsalin.fc.model.entity.account.FcAccountFtp;
import com.valsalin.fc.model.entity.account.FcCreditBill;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 账户管理-授信账单 服务实现类
 * </p>
 */
@Service
public class FcCreditBillServiceImpl extends ServiceImpl<FcCreditBillMapper, FcCreditBill> implements FcCreditBillService {

    @Autowired
    private FcAccountFtpService fcAccountFtpService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insert(FcCreditBill fcCreditBill, List<FcAccountFtp> fcAccountFtpList, List<FcAccountFtp> removeFcAccountFtpList) {
        // 授信账单
        saveOrUpdate(fcCreditBill);

        // 待生成授信账单的ftp
        if (CollUtil.isNotEmpty(fcAccountFtpList)) {
            // Each FTP row is updated by primary key with whatever fields the caller set on it.
            // This method does not fill in the bill id itself.
            fcAccountFtpService.updateBatchById(fcAccountFtpList);
        }

        // Unlinking runs after linking, so an FTP that appears in both lists ends up with a null
        // bill id.
        if (CollUtil.isNotEmpty(removeFcAccountFtpList)) {
            // 移除授信账单的ftp
            List<Long> fcAccountFtpIdList = removeFcAccountFtpList.stream().map(FcAccountFtp::getId).collect(Collectors.toList());
            LambdaUpdateWrapper<FcAccountFtp> wrapper = new LambdaUpdateWrapper<>();
            wrapper.in(FcAccountFtp::getId, fcAccountFtpIdList);
            // The update wrapper writes NULL directly instead of depending on entity field values.
            // Only the bill id column of the listed FTP rows changes.
            wrapper.set(FcAccountFtp::getFcCreditBillId, null);
            fcAccountFtpService.update(wrapper);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(List<FcCreditBill> fcCreditBillList) {
        // Bills are deleted first. Then every FTP whose bill id is in the deleted set is detached.
        // Both steps share the transaction, so a failed unlink also restores the bills.
        List<Long> fcCreditBillIdList = fcCreditBillList.stream().map(BaseDo::getId).collect(Collectors.toList());
        // 删除授信账单
        removeByIds(fcCreditBillIdList);

        // 移除关联的ftp信息
        LambdaUpdateWrapper<FcAccountFtp> wrapper = new LambdaUpdateWrapper<>();
        wrapper.in(FcAccountFtp::getFcCreditBillId, fcCreditBillIdList);
        wrapper.set(FcAccountFtp::getFcCreditBillId, null);
        fcAccountFtpService.update(wrapper);
    }

    @Override
    public List<FcCreditBillDTO> queryCreditBillBySubAccount(List<String> accountList) {
        // The query is defined in the mapper, and the account list is passed through unchanged.
        return baseMapper.queryCreditBillBySubAccount(accountList);
    }
}

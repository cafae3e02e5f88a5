/*
 * Inserts customer accounts and their detail rows together in one transaction. Accounts are saved
 * through this service and details through the injected detail service.
 */
package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.account.FcAccountManageMapper;
import com.valsalin.fc.dao.repository.account.FcAccountManageDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountManageService;
import com.valsalin.fc.model.entity.account.FcAccountManage;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;

import jakarta.annotation.Resource;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 客户账户总表 服务实现类
 * </p>
 */
@Service
public class FcAccountManageServiceImpl extends ServiceImpl<FcAccountManageMapper, FcAccountManage> implements FcAccountManageService {

    /**
     * Detail service whose saveBatch joins the transaction of batchInsertAccountAndDetail.
     */
    @Resource
    private FcAccountManageDetailService detailService;

    /**
     * Rollback on any exception covers both batches, so a failed detail insert also undoes the
     * accounts already inserted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchInsertAccountAndDetail(List<FcAccountManage> accountList, List<FcAccountManageDetail> detailList) {
        // Null or empty lists are skipped, so either batch can run alone.
        if (CollectionUtils.isNotEmpty(accountList)) {
            this.saveBatch(accountList);
        }
        if (CollectionUtils.isNotEmpty(detailList)) {
            detailService.saveBatch(detailList);
        }
    }
}

/*
 * Persists and reads the detail rows of an account adjustment through MyBatis-Plus. Writes go
 * through one transactional method that inserts new rows and updates existing ones together. Reads
 * return only the non-deleted rows under one adjustment id.
 */
package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.account.FcAccountAdjustDetailMapper;
import com.valsalin.fc.dao.repository.account.FcAccountAdjustDetailService;
import com.valsalin.fc.model.entity.account.FcAccountAdjustDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 账户调整明细表 服务实现类
 * </p>
 */
@Service
public class FcAccountAdjustDetailServiceImpl extends ServiceImpl<FcAccountAdjustDetailMapper, FcAccountAdjustDetail> implements FcAccountAdjustDetailService {

    /**
     * Runs in a single transaction that is rolled back on any exception, so a failed update also
     * undoes the batch insert done before it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchUpdateDetailList(List<FcAccountAdjustDetail> addList, List<FcAccountAdjustDetail> updateList) {
        // Null or empty lists are skipped, so either list may be omitted.
        if (CollectionUtils.isNotEmpty(addList)) {
            this.saveBatch(addList);
        }
        if (CollectionUtils.isNotEmpty(updateList)) {
            // Each row is updated by its id in its own statement.
            updateList.forEach(this::updateById);
        }
    }

    @Override
    public List<FcAccountAdjustDetail> queryDetailListByAdjustId(Long adjustId) {
        LambdaQueryWrapper<FcAccountAdjustDetail> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(FcAccountAdjustDetail::getFcAccountAdjustId, adjustId);
        queryWrapper.eq(FcAccountAdjustDetail::getIsDelete, FcCommonEnum.YesOrNoEnum.NO.getValue());
        return this.list(queryWrapper);
    }
}

/*
 * Writes account recharges together with their detail rows, each method in one transaction. insert
 * saves the recharge and then syncs its details to the given list. updateRemark updates both by
 * id. batchDelete removes recharges and every detail that points at them.
 */
package com.valsalin.fc.dao.repository.impl.account;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcAccountRechargeMapper;
import com.valsalin.fc.dao.repository.account.FcAccountRechargeDetailService;
import com.valsalin.fc.dao.repository.account.FcAccountRechargeService;
import com.valsalin.fc.model.entity.account.FcAccountRecharge;
import com.valsalin.fc.model.entity.account.FcAccountRechargeDetail;
import com.valsalin.framework.model.BaseDo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 账户充值单 服务实现类
 * </p>
 */
@Service
public class FcAccountRechargeServiceImpl extends ServiceImpl<FcAccountRechargeMapper, FcAccountRecharge> implements FcAccountRechargeService {

    @Autowired
    private FcAccountRechargeDetailService fcAccountRechargeDetailService;


    /**
     * Updates the recharge and its details by id together; a failure in the detail batch rolls
     * back the recharge update too.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateRemark(FcAccountRecharge fcAccountRecharge, List<FcAccountRechargeDetail> fcAccountRechargeDetailList) {

        updateById(fcAccountRecharge);
        fcAccountRechargeDetailService.updateBatchById(fcAccountRechargeDetailList);

    }


    /**
     * The recharge is saved first so a new one has its id before the detail delete filters on it.
     * The details are then synced to the list: for example, stored details 1, 2 and 3, with
     * incoming ids 1 and 3 plus one detail without an id, delete 2, update 1 and 3 and insert the
     * new one. If no incoming detail has an id, the notIn condition is dropped and every stored
     * detail of this recharge is deleted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insert(FcAccountRecharge fcAccountRecharge, List<FcAccountRechargeDetail> fcAccountRechargeDetailList) {

        /*
           先更新或者保存主表
         */
        saveOrUpdate(fcAccountRecharge);

        // 获取详情列表的id
        List<Long> accountRechargeDetailIdList = fcAccountRechargeDetailList.stream().map(BaseDo::getId).filter(Objects::nonNull).collect(Collectors.toList());
        // 先删除这个充值单下面除了id中对应的数据外的数据
        fcAccountRechargeDetailService.remove(new QueryWrapper<FcAccountRechargeDetail>().lambda()
                .notIn(CollUtil.isNotEmpty(accountRechargeDetailIdList), BaseDo::getId, accountRechargeDetailIdList)
                .eq(FcAccountRechargeDetail::getFcAccountRechargeId, fcAccountRecharge.getId()));
        // 更新或者新增对应的数据
        for (FcAccountRechargeDetail detail : fcAccountRechargeDetailList) {
            // saveOrUpdate updates details that carry an id and inserts those without one.
            this.fcAccountRechargeDetailService.saveOrUpdate(detail);
        }

    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(List<FcAccountRecharge> fcAccountRecharges) {

        // Null or empty input does nothing. Otherwise recharges are removed by id, then the
        // details whose recharge id is among those ids.
        if (CollUtil.isNotEmpty(fcAccountRecharges)) {
            List<Long> ids = fcAccountRecharges.stream().map(FcAccountRecharge::getId).collect(Collectors.toList());
            removeByIds(ids);

            fcAccountRechargeDetailService.remove(new QueryWrapper<FcAccountRechargeDetail>().lambda()
                    .in(FcAccountRechargeDetail::getFcAccountRechargeId, ids));
        }
    }

}

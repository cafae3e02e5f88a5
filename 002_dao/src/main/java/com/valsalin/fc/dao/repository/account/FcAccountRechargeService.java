package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.account.FcAccountRecharge;
import com.valsalin.fc.model.entity.account.FcAccountRechargeDetail;

import java.util.List;

/**
 * <p>
 * 账户充值记录,充值后才会有记录 服务类
 * </p>
 *
 */
public interface FcAccountRechargeService extends IService<FcAccountRecharge> {

    /**
     * 修改备注
     *
     * @param fcAccountRecharge 数据
     * @param detailList 数据
     */
    void updateRemark(FcAccountRecharge fcAccountRecharge, List<FcAccountRechargeDetail> detailList);

    /**
     * 新增数据
     *
     * @param fcAccountRecharge 数据
     * @param detailList 数据
     */
    void insert(FcAccountRecharge fcAccountRecharge, List<FcAccountRechargeDetail> detailList);

    /**
     * 批量删除
     *
     * @param deleteList 业务详情
     */
    void batchDelete(List<FcAccountRecharge> deleteList);
}

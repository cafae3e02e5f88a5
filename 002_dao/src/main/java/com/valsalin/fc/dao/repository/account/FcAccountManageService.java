package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.account.FcAccountManage;
import com.valsalin.fc.model.entity.account.FcAccountManageDetail;

import java.util.List;

/**
 * <p>
 * 经营账户 服务类
 * </p>
 *
 */
public interface FcAccountManageService extends IService<FcAccountManage> {

    /**
     * 新建账户总表以及明细
     *
     * @param saveList   总表
     * @param detailList 明细
     */
    void batchInsertAccountAndDetail(List<FcAccountManage> saveList, List<FcAccountManageDetail> detailList);
}

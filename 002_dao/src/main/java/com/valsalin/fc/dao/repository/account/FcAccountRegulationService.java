package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.account.FcAccountRegulation;

/**
 * <p>
 * 额度调整单 服务类
 * </p>
 *
 */
public interface FcAccountRegulationService extends IService<FcAccountRegulation> {

    /**
     * 查询是否存在
     *
     * @param oaNumber
     * @return
     */
    int queryRegulationByBillNo(String oaNumber);
}

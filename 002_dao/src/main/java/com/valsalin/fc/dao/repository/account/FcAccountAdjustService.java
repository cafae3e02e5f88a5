package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.account.FcAccountAdjust;

/**
 * <p>
 * 日常调账 服务类
 * </p>
 *
 */
public interface FcAccountAdjustService extends IService<FcAccountAdjust> {

    /**
     * 通过oa单id获取日常调账单
     * @param oaId
     * @return
     */
    FcAccountAdjust queryAccountAdjustByOaId(String oaId);
}

package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;

/**
 * <p>
 * 平台账户 服务类
 * </p>
 *
 */
public interface FcPlatformAccountService extends IService<FcPlatformAccount> {

}

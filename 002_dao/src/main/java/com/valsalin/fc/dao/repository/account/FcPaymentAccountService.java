package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.account.FcPaymentAccount;

/**
 * <p>
 * 费用支出流出账户信息 服务类
 * </p>
 *
 */
public interface FcPaymentAccountService extends IService<FcPaymentAccount> {

}

package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.account.FcPaymentAccount;

/**
 * 收款账户管理(fc_payment_account)表数据库访问层
 *
 */
public interface FcPaymentAccountMapper extends BaseMapper<FcPaymentAccount> {

}

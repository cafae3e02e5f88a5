package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.account.FcPaymentAccountMapper;
import com.valsalin.fc.dao.repository.account.FcPaymentAccountService;
import com.valsalin.fc.model.entity.account.FcPaymentAccount;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 授信账户 服务实现类
 * </p>
 */
@Service
public class FcPaymentAccountServiceImpl extends ServiceImpl<FcPaymentAccountMapper, FcPaymentAccount> implements FcPaymentAccountService {

}

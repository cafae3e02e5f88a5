package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.account.FcPlatformAccountMapper;
import com.valsalin.fc.dao.repository.account.FcPlatformAccountService;
import com.valsalin.fc.model.entity.account.FcPlatformAccount;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 平台账户表 服务实现类
 * </p>
 */
@Service
public class FcPlatformAccountServiceImpl extends ServiceImpl<FcPlatformAccountMapper, FcPlatformAccount> implements FcPlatformAccountService {

}

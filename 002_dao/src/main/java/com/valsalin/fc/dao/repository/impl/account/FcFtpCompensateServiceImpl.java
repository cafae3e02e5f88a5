package com.valsalin.fc.dao.repository.impl.account;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.account.FcFtpCompensateMapper;
import com.valsalin.fc.dao.repository.account.FcFtpCompensateService;
import com.valsalin.fc.model.entity.account.FcFtpCompensate;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 账户补偿中心 服务实现类
 * </p>
 */
@Service
public class FcFtpCompensateServiceImpl extends ServiceImpl<FcFtpCompensateMapper, FcFtpCompensate> implements FcFtpCompensateService {

}

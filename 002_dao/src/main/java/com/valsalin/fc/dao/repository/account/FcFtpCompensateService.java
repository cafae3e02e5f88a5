package com.valsalin.fc.dao.repository.account;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.account.FcFtpCompensate;

/**
 * <p>
 * 记账补偿 服务类
 * </p>
 *
 */
public interface FcFtpCompensateService extends IService<FcFtpCompensate> {

}

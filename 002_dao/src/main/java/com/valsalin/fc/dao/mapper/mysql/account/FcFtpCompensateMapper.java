package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.account.FcFtpCompensate;

/**
 * FTP产品化补差记录表(fc_ftp_compensate)表数据库访问层
 *
 */
public interface FcFtpCompensateMapper extends BaseMapper<FcFtpCompensate> {

}

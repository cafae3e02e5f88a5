package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.account.FcAccountAdjust;

/**
 * ftp调节(fc_account_adjust)表数据库访问层
 *
 */
public interface FcAccountAdjustMapper extends BaseMapper<FcAccountAdjust> {

}

package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.account.FcAccountManage;

/**
 * 账户管理(fc_account_manage)表数据库访问层
 *
 */
public interface FcAccountManageMapper extends BaseMapper<FcAccountManage> {

}

package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.account.FcAccountRegulation;

/**
 * 账户调节(fc_account_regulation)表数据库访问层
 *
 */
public interface FcAccountRegulationMapper extends BaseMapper<FcAccountRegulation> {

}

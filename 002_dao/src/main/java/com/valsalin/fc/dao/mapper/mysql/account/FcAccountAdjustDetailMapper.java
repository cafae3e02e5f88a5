package com.valsalin.fc.dao.mapper.mysql.account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.account.FcAccountAdjustDetail;

/**
 * ftp调节明细表(fc_account_adjust_detail)表数据库访问层
 *
 */
public interface FcAccountAdjustDetailMapper extends BaseMapper<FcAccountAdjustDetail> {

}

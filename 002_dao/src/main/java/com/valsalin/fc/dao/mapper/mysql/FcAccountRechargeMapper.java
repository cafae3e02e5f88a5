package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.account.FcAccountRecharge;

/**
 * <p>
 * 充值记录 Mapper 接口
 * </p>
 */
public interface FcAccountRechargeMapper extends BaseMapper<FcAccountRecharge> {

}

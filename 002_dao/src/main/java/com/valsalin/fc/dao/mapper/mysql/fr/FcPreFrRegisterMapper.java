package com.valsalin.fc.dao.mapper.mysql.fr;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.fr.FcPreFrRegister;

/**
 * 收款登记-还未分配客户 Mapper 接口
 *
 */
public interface FcPreFrRegisterMapper extends BaseMapper<FcPreFrRegister> {

}

package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.FcFpRegister;

/**
 * <p>
 * 对账付款单 Mapper 接口
 * </p>
 *
 */
public interface FcFpRegisterMapper extends BaseMapper<FcFpRegister> {

}

package com.valsalin.fc.dao.mapper.mysql.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.basic.FcContrastU8cCurrencyBind;

/**
 * <p>
 * u8c币种关系绑定 Mapper 接口
 * </p>
 *
 */
public interface FcContrastU8cCurrencyBindMapper extends BaseMapper<FcContrastU8cCurrencyBind> {

}

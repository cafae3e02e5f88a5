package com.valsalin.fc.dao.mapper.mysql.fr;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.fr.FcReturnBill;

/**
 * 返利生成退款单Mapper接口
 *
 */

public interface FcReturnBillMapper extends BaseMapper<FcReturnBill> {

}

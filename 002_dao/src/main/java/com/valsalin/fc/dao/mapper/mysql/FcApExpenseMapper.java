package com.valsalin.fc.dao.mapper.mysql;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.FcApExpense;

/**
 * 应付账款登记 Mapper 接口
 */
public interface FcApExpenseMapper extends BaseMapper<FcApExpense> {

}

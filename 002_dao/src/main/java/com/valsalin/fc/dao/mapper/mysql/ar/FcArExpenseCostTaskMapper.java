package com.valsalin.fc.dao.mapper.mysql.ar;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.ar.FcArExpenseCostTask;

/**
 * <p>
 * 费用成本任务 Mapper 接口
 * </p>
 *
 */
public interface FcArExpenseCostTaskMapper extends BaseMapper<FcArExpenseCostTask> {

}

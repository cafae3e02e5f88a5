package com.valsalin.fc.dao.mapper.mysql.internal;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.internal.FcApExpenseInternal;

/**
 * 内部服务应付费用预估表(从其他系统不同步查询数据) Mapper 接口
 *
 */
public interface FcApExpenseInternalMapper extends BaseMapper<FcApExpenseInternal> {

}

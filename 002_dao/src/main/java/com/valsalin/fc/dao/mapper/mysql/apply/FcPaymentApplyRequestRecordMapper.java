package com.valsalin.fc.dao.mapper.mysql.apply;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyRequestRecord;

/**
 * <p>
 * 付款申请请求记录表 Mapper 接口
 * </p>
 *
 */
public interface FcPaymentApplyRequestRecordMapper extends BaseMapper<FcPaymentApplyRequestRecord> {

}

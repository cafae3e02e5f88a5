/*
 * Reads payment-apply request records by trade number or by status through MyBatis-Plus lambda
 * queries on the generic service for that entity.
 */
package com.valsalin.fc.dao.repository.apply.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.apply.FcPaymentApplyRequestRecordMapper;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyRequestRecordService;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyRequestRecord;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FcPaymentApplyRequestRecordServiceImpl extends ServiceImpl<FcPaymentApplyRequestRecordMapper, FcPaymentApplyRequestRecord>
    implements FcPaymentApplyRequestRecordService {


  @Override
  public FcPaymentApplyRequestRecord getByTradeNo(String tradeNo) {
    // Passing false to getOne makes it return the first matching row instead of throwing when
    // several share the trade number; no match gives null, and the delete flag is not checked
    // here.
    return this.getOne(Wrappers.<FcPaymentApplyRequestRecord>lambdaQuery().eq(FcPaymentApplyRequestRecord::getTradeNo,tradeNo),false);
  }

  @Override
  public List<FcPaymentApplyRequestRecord> queryListByStatus(Integer status) {
    // Only rows with the given status and a false delete flag are returned, sorted by ascending id
    // so callers walk them in a fixed order.
    return this.list(Wrappers.<FcPaymentApplyRequestRecord>lambdaQuery().eq(FcPaymentApplyRequestRecord::getStatus,status)
        .eq(FcPaymentApplyRequestRecord::getIsDelete,Boolean.FALSE).orderByAsc(FcPaymentApplyRequestRecord::getId));
  }
}

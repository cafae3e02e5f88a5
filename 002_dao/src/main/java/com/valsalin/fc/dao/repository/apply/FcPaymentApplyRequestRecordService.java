package com.valsalin.fc.dao.repository.apply;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyRequestRecord;

import java.util.List;

/**
 * <p>
 *   支付申请请求记录
 * </p>
 *
 */
public interface FcPaymentApplyRequestRecordService extends IService<FcPaymentApplyRequestRecord> {

    /**
     * 根据业务流水号查询
     *
     * @param tradeNo 业务流水号
     * @return 结果
     */
    FcPaymentApplyRequestRecord getByTradeNo(String tradeNo);

    /**
     * 通过状态查询
     * @param status
     * @return
     */
    List<FcPaymentApplyRequestRecord> queryListByStatus(Integer status);
}

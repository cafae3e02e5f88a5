/*
 * Checks whether the given purchase orders may go ahead. It fails when no source bill ids are
 * given, and also when queryFcPaymentApplyByPurchase finds any purchase record for them, which the
 * failure message describes as being linked to a non-voided payment apply. Otherwise it succeeds.
 */
package com.valsalin.fc.service.business.apply;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyPurchaseRecordService;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyQueryDTO;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;
import com.valsalin.framework.api.model.ApiResponse;

import jakarta.annotation.Resource;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FcPaymentApplyQueryBiz {
    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyQueryBiz.class);

    @Resource
    private FcPaymentApplyPurchaseRecordService purchaseRecordService;

    public ApiResponse<Void> queryPaymentApplyByPurchase(FcPaymentApplyQueryDTO queryDTO) {
        // The query is only serialised to JSON when debug logging is on, so the cost is skipped
        // otherwise.
        if (log.isDebugEnabled()) {
            log.debug("根据采购订单查询付款申请单入参:{}", JSON.toJSONString(queryDTO));
        }

        // A null query and an empty id list are both rejected before the repository is called.
        if (queryDTO == null || CollectionUtils.isEmpty(queryDTO.getSourceBillIdList())) {
            return ApiResponse.failed("入参采购订单单号为空");
        }
        List<FcPaymentApplyPurchaseRecord> list = purchaseRecordService.queryFcPaymentApplyByPurchase(queryDTO);
        // A single matching record is enough to fail the check.
        if (CollectionUtils.isNotEmpty(list)) {
            return ApiResponse.failed("有关联“未作废”的“付款申请单”的采购订单不允许执行此操作");
        }
        return ApiResponse.success();
    }
}

/*
 * Deletes payment applications one record at a time through the batch processor base class,
 * allowed only while unaudited or rejected. Before deleting, it loads the child purchase-order
 * records and the payment registers named in the application's register bill numbers. It stamps
 * update system values on each. It also removes this application's id and bill number from each
 * register's lists. Everything is then passed to a single deleteFcPaymentApply call, and a
 * business log entry is written.
 */
package com.valsalin.fc.service.business.apply;

import cn.hutool.core.lang.Assert;

import com.valsalin.fc.dao.repository.FcFpRegisterService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyPurchaseRecordService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.common.BasicBatchDto;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyAuditStatusEnum;
import com.valsalin.fc.service.common.AbstractBatchHandleProcessor;
import com.valsalin.fc.service.constant.LogTableNameConstants;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.model.BizOperatorInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description: 付款申请单 批量删除
 *
 */
@Service
public class FcPaymentApplyBatchDeleteBiz extends AbstractBatchHandleProcessor<FcPaymentApply, FcPaymentApplyService, BasicBatchDto> {
    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyBatchDeleteBiz.class);

    @Resource
    private FcPaymentApplyBiz fcPaymentApplyBiz;
    @Resource
    private FcPaymentApplyPurchaseRecordService fcPaymentApplyPurchaseRecordService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private FcPaymentApplyService fcPaymentApplyService;
    @Resource
    private FcFpRegisterService fpRegisterService;


    @Override
    @LogAnnotation
    public ApiResponse<Void> handle(FcPaymentApply fcPaymentApply, BasicBatchDto dto, BizOperatorInfo operatorInfo) {
        // Only UN_AUDIT and AUDIT_FAIL may be deleted; hutool's Assert throws
        // IllegalArgumentException, which is not caught here and leaves handle.
        Assert.isTrue(FcPaymentApplyAuditStatusEnum.UN_AUDIT.getCode().equals(fcPaymentApply.getAuditStatus())
                || FcPaymentApplyAuditStatusEnum.AUDIT_FAIL.getCode().equals(fcPaymentApply.getAuditStatus()),
                "当前记录不是未审核/审核驳回状态不允许删除！");
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);

        // 采购单
        List<FcPaymentApplyPurchaseRecord> purchaseOrderList = fcPaymentApplyPurchaseRecordService.listByParentId(fcPaymentApply.getId());
        for (FcPaymentApplyPurchaseRecord purchaseOrder : purchaseOrderList) {
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(purchaseOrder);
        }

        // 付款登记
        List<FcFpRegister> fcFpRegisterList = new ArrayList<>();
        if (StringUtils.isNotBlank(fcPaymentApply.getFpRegisterBillNos())) {
            // Bill numbers are comma-separated with no trimming, e.g. "FP1,FP2" gives FP1 and FP2,
            // while "FP1, FP2" gives FP1 and " FP2".
            fcFpRegisterList = fpRegisterService.listByBillNoList(Arrays.asList(fcPaymentApply.getFpRegisterBillNos().split(",")));
            fcFpRegisterList.forEach(item -> {
                // Each register keeps lists of linked application ids and numbers; this
                // application's entries are removed from both so the register no longer points at
                // the deleted record.
                item.setPaymentApplyId(StringUtil.removeStrListItem(item.getPaymentApplyId(), String.valueOf(fcPaymentApply.getId())));
                item.setPaymentApplyNo(StringUtil.removeStrListItem(item.getPaymentApplyNo(), fcPaymentApply.getBillNo()));
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(item);
            });
        }

        // Parent, child records and updated registers go through one service call that performs
        // the delete and register updates.
        fcPaymentApplyService.deleteFcPaymentApply(fcPaymentApply, purchaseOrderList, fcFpRegisterList);
        InnerLog.addLog(fcPaymentApply.getId(), "付款申请单删除", LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "删除");
        return ApiResponse.success();
    }

    /**
     * 处理数据key值
     */
    @Override
    public String getRedisKey(FcPaymentApply fcPaymentApply) {
        // Same key format as the cancel-submit processor, e.g. id 7 gives "fc:fc_payment_apply:7".
        return "fc:fc_payment_apply:" + fcPaymentApply.getId();
    }
}

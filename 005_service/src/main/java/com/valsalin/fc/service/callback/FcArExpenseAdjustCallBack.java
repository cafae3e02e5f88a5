/*
 * Handles OA approval results for receivable expense adjustment bills, found by their process
 * instance id. A cancel for a bill that does not exist is ignored. Any other case requires the
 * bill to be in CHECKING status. Agreement hands the bill to FcArExpenseAdjustCheckedBiz. Refusal
 * and cancel each write a partial update that sets the status to CHECK_REJECT or UNCHECKED. Each
 * applied result also writes an inner log entry.
 */
package com.valsalin.fc.service.callback;

import cn.hutool.core.util.ObjectUtil;

import com.valsalin.fc.dao.repository.ar.FcArExpenseAdjustService;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjust;
import com.valsalin.fc.model.enums.FcArExpenseAdjustEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.business.ar.FcArExpenseAdjustCheckedBiz;
import com.valsalin.fc.service.mq.MqCallBack;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.oa.model.dto.enums.OaResultEnum;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 应收费用调整单OA回调
 */
@Service
public class FcArExpenseAdjustCallBack implements MqCallBack {
    private static final Logger log = LoggerFactory.getLogger(FcArExpenseAdjustCallBack.class);

    private final FcArExpenseAdjustService fcArExpenseAdjustService;
    private final FcArExpenseAdjustCheckedBiz fcArExpenseAdjustCheckedBiz;


    /**
     * Both collaborators are injected through the constructor, so the final fields are set once.
     */
    public FcArExpenseAdjustCallBack(final FcArExpenseAdjustService fcArExpenseAdjustService, final FcArExpenseAdjustCheckedBiz fcArExpenseAdjustCheckedBiz) {
        this.fcArExpenseAdjustService = fcArExpenseAdjustService;
        this.fcArExpenseAdjustCheckedBiz = fcArExpenseAdjustCheckedBiz;
    }

    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        if (log.isDebugEnabled()) {
            log.debug("应收费用调整单OA回调processInstanceId={},result={},status={}", processInstanceId, result, status);
        }
        // Missing parameters are only logged. Processing continues, and the asserts below decide
        // whether the call fails.
        if (StringUtils.isEmpty(processInstanceId) || StringUtils.isEmpty(result) || StringUtils.isEmpty(status)) {
            log.error("应收费用调整单OA回调参数错误 processInstanceId={},result={},status={}", processInstanceId, result, status);
        }
        //查询应收费用调整单
        FcArExpenseAdjust arExpenseAdjust = fcArExpenseAdjustService.queryExpenseAdjustByOaId(processInstanceId);
        // A cancel may arrive for a bill that does not exist, and it returns without error. This
        // check compares case-sensitively, while the later branches ignore case.
        if (ObjectUtil.isNull(arExpenseAdjust) && OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
            return;
        }

        // Any other result for a missing bill throws here, before anything is written.
        Assert.isTrue(ObjectUtil.isNotNull(arExpenseAdjust), String.format("根据processInstanceId=%s查找应收费用调整单不存在", processInstanceId));
        // Only bills under review accept a callback, so a repeated callback after the status has
        // changed is refused.
        Assert.isTrue(StringUtils.equalsIgnoreCase(FcArExpenseAdjustEnum.CheckStatusEnum.CHECKING.getCode(), arExpenseAdjust.getCheckStatus()), "应收费用调整单审核状态不允许OA回调");
        //OA审批回调通过 调整生效
        if (StringUtils.equalsIgnoreCase(result, OaResultEnum.FLOW_RESULT_AGREE.getCode())) {
            //审核通过
            fcArExpenseAdjustCheckedBiz.arExpenseAdjustCheckedHandler(arExpenseAdjust.getId());
            // Logged after the handler returns, so if the handler throws, no approval is recorded.
            InnerLog.addLog(arExpenseAdjust.getId(), "OA审核通过", InnerLogTypeEnum.FC_AR_EXPENSE_ADJUST.getCode(), null, "OA审核通过");
        }

        //OA审核回调拒绝，调整单置为审核拒绝
        if (StringUtils.equalsIgnoreCase(result, OaResultEnum.FLOW_RESULT_REFUSE.getCode())) {
            FcArExpenseAdjust adjust = new FcArExpenseAdjust();
            adjust.setId(arExpenseAdjust.getId());
            adjust.setCheckTime(new Date());
            // Refusal stamps the check time and moves the bill to CHECK_REJECT.
            adjust.setCheckStatus(FcArExpenseAdjustEnum.CheckStatusEnum.CHECK_REJECT.getCode());
            adjust.setUpdateTime(new Date());
            fcArExpenseAdjustService.updateById(adjust);
            InnerLog.addLog(arExpenseAdjust.getId(), "OA审核拒绝", InnerLogTypeEnum.FC_AR_EXPENSE_ADJUST.getCode(), null, "OA审核拒绝");
        }
        //OA审核回调撤销，调整单置为未审核
        if (StringUtils.equalsIgnoreCase(result, OaResultEnum.FLOW_RESULT_CANCEL.getCode())) {
            FcArExpenseAdjust adjust = new FcArExpenseAdjust();
            adjust.setId(arExpenseAdjust.getId());
            // Cancel returns the bill to UNCHECKED. The submit time is set to null and the
            // submitter name to empty, without any check time.
            adjust.setCheckStatus(FcArExpenseAdjustEnum.CheckStatusEnum.UNCHECKED.getCode());
            adjust.setUpdateTime(new Date());
            adjust.setOaSubmitTime(null);
            adjust.setSubmitUserName("");
            fcArExpenseAdjustService.updateById(adjust);
            // A result that matches none of the three branches passes the checks but changes
            // nothing and logs nothing.
            InnerLog.addLog(arExpenseAdjust.getId(), "OA撤销审批", InnerLogTypeEnum.FC_AR_EXPENSE_ADJUST.getCode(), null, "OA撤销审批");
        }
    }
}

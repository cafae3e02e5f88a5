/*
 * Applies an OA workflow result to a payment apply. The apply is found by its process instance id,
 * a Redis lock is taken on its id, and the apply is read again before anything changes. Only
 * applies still in AUDITING are updated: agree sets AUDITED, refuse sets AUDIT_FAIL with the
 * approver's remark, and cancel sets UN_AUDIT. An approval whose payment notice has not been
 * issued also starts the notice asynchronously through JZPaymentBiz. Any other result changes
 * nothing.
 */
package com.valsalin.fc.service.business.apply;

import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyAuditStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyNoticeStatusEnum;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.service.constant.LogTableNameConstants;
import com.valsalin.fc.service.mq.MqCallBack;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.redis.lock.RedisReentrantLock;
import com.valsalin.framework.util.ApplicationContextHelper;
import com.valsalin.oa.model.dto.enums.OaResultEnum;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceRecordVO;
import com.valsalin.oa.model.dto.workflow.OaProcessInstanceVO;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class FcPaymentApplyCallbackBiz implements MqCallBack {

    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyCallbackBiz.class);

    @Resource
    private FcPaymentApplyService fcPaymentApplyService;
    @Resource
    private OaAdapter oaAdapter;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private JZPaymentBiz jzPaymentBiz;

    public FcPaymentApplyCallbackBiz getFcPaymentApplyCallbackBiz() {return ApplicationContextHelper.getBean(FcPaymentApplyCallbackBiz.class);}

    @Override
    @LogAnnotation
    public void oaCallback(String processInstanceId, String result, String status) {
        log.info("采购付款申请单回调成功,回调参数:processInstanceId {}, status: {}, result: {}", processInstanceId, status, result);
        // 根据OA流程实例Id获取数据
        FcPaymentApply fcPaymentApply = fcPaymentApplyService.getByProcessInstanceId(processInstanceId);
        // An unknown process instance id is logged and ignored before any lock is taken.
        if (null == fcPaymentApply) {
            log.error("FcPaymentApplyCallbackBiz.oaCallback.processInstanceId: {}, 付款申请单不存在", processInstanceId);
            return;
        }

        // 获取redis锁
        String lockKey = "fc:fc_payment_apply:" + fcPaymentApply.getId();
        RedisReentrantLock redisLock = FcRedisLockUtil.lock(lockKey, "当前付款申请单正在操作中，请稍后重试...");

        try {
            // 加锁后重新读取最新数据
            fcPaymentApply = fcPaymentApplyService.getByProcessInstanceId(processInstanceId);
            // 审核中才执行回调
            if (!FcPaymentApplyAuditStatusEnum.AUDITING.getCode().equals(fcPaymentApply.getAuditStatus())) {
                log.error("FcPaymentApplyCallbackBiz.oaCallback.processInstanceId: {}, 申请单id: {}, 状态非审核中", processInstanceId, fcPaymentApply.getId());
                return;
            }
            if (OaResultEnum.FLOW_RESULT_AGREE.getCode().equals(result)) {
                // Approval clears any refuse reason left over from an earlier rejection.
                fcPaymentApply.setRefuseReason("");
                fcPaymentApply.setAuditStatus(FcPaymentApplyAuditStatusEnum.AUDITED.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
                fcPaymentApplyService.updateById(fcPaymentApply);
                InnerLog.addLog(fcPaymentApply.getId(), "付款申请单审批成功", LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "审批成功");

                // 未通知才下达付款通知
                if (FcPaymentApplyNoticeStatusEnum.NOT_NOTICE.getCode().equals(fcPaymentApply.getPaymentNoticeStatus())) {
                    getFcPaymentApplyCallbackBiz().jzPaymentApply(fcPaymentApply);
                }
            } else if (OaResultEnum.FLOW_RESULT_REFUSE.getCode().equals(result)) {
                OaProcessInstanceVO oaProcessInstanceVO = oaAdapter.getOaProcessInstanceRecord(processInstanceId).getContent();
                // Takes the first operate record whose result equals "拒绝", ignoring case. If there
                // is none, the refuse reason keeps whatever value it already had.
                OaProcessInstanceRecordVO failRecord = oaProcessInstanceVO.getOperateRecords().stream()
                        .filter(item -> StringUtils.equalsIgnoreCase(item.getOperationResult(), "拒绝"))
                        .findFirst()
                        .orElse(null);
                if (null != failRecord) {
                    fcPaymentApply.setRefuseReason(failRecord.getRemark());
                }
                fcPaymentApply.setAuditStatus(FcPaymentApplyAuditStatusEnum.AUDIT_FAIL.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
                fcPaymentApplyService.updateById(fcPaymentApply);
                // The log text falls back to "无" when the refuse reason is blank.
                InnerLog.addLog(fcPaymentApply.getId(), "审批驳回, 失败原因：" + (StringUtils.isNotBlank(fcPaymentApply.getRefuseReason()) ? fcPaymentApply.getRefuseReason(): "无"), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "审批驳回");
            } else if (OaResultEnum.FLOW_RESULT_CANCEL.getCode().equals(result)) {
                // Cancelling returns the apply to UN_AUDIT and leaves the refuse reason unchanged.
                fcPaymentApply.setAuditStatus(FcPaymentApplyAuditStatusEnum.UN_AUDIT.getCode());
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
                fcPaymentApplyService.updateById(fcPaymentApply);
                InnerLog.addLog(fcPaymentApply.getId(), "OA回执 - 撤销", LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "撤销审批");
            }
        } finally {
            // Unlocking in finally also releases the lock on the early return for a non-AUDITING
            // status.
            FcRedisLockUtil.unlock(redisLock, lockKey, log, getClass().getName());
        }
    }

    /**
     * Exceptions from the payment notice are caught here, written to the apply's InnerLog with the
     * exception message, and logged. They never reach the callback, and the apply's audit status
     * stays as the callback set it.
     */
    @Async("commonPoolTaskExecutor")
    @LogAnnotation
    public void jzPaymentApply(FcPaymentApply fcPaymentApply) {
        try {
            jzPaymentBiz.jzPaymentApply(fcPaymentApply);
        } catch (Exception e) {
            InnerLog.addLog(fcPaymentApply.getId(), "付款申请单下达付款通知", LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "下达付款通知失败， 失败原因: " + e.getMessage());
            log.error("FcPaymentApplyCallbackBiz.jzPaymentApply.error:付款申请单号: {}", fcPaymentApply.getBillNo(), e);
        }
    }
}

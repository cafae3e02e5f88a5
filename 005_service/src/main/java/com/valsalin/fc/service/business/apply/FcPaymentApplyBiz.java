/*
 * Drives the life of a payment application: OA submission, cancelling that submission, voiding,
 * and JZ payment queries delegated to JZPaymentBiz. Submit builds a form from the application and
 * its purchase records, creates an OA process, and saves the process id with status auditing.
 * Cancel terminates that process and resets the status to unaudited. Void checks the state,
 * detaches the linked payment registers and saves everything in one service call. Submit throws on
 * a bad state, while cancel and void return a message and return null on success.
 */
package com.valsalin.fc.service.business.apply;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.valsalin.fc.dao.repository.FcFpRegisterService;
import com.valsalin.fc.dao.repository.apply.FcPaymentApplyService;
import com.valsalin.fc.model.dto.apply.FcPaymentApplyDingDingFromDTO;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.apply.FcPaymentApply;
import com.valsalin.fc.model.entity.apply.FcPaymentApplyPurchaseRecord;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyAuditStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyNoticeStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyPaymentStatusEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplyPaymentTypeEnum;
import com.valsalin.fc.model.enums.apply.FcPaymentApplySourceTypeEnum;
import com.valsalin.fc.service.adapter.oa.OaAdapter;
import com.valsalin.fc.service.constant.FcConstants;
import com.valsalin.fc.service.constant.LogTableNameConstants;
import com.valsalin.fc.service.util.BigDecimalUtils;
import com.valsalin.fc.service.util.FcRedisLockUtil;
import com.valsalin.fc.service.util.StringUtil;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.model.search.CommonSearchRequest;
import com.valsalin.framework.model.search.SearchType;
import com.valsalin.framework.redis.lock.RedisReentrantLock;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 付款申请单：提交审批、取消提审、作废、见知支付状态查询
 */
@Service
public class FcPaymentApplyBiz {

    private static final Logger log = LoggerFactory.getLogger(FcPaymentApplyBiz.class);

    /**
     * 逗号拼接的多值列，列表查询按包含匹配
     */
    private static final List<String> MULTI_VALUE_COLUMNS = Arrays.asList("source_bill_nos", "fp_register_bill_nos", "ps_brand_ids", "ps_brand_codes", "ps_brand_names");

    @Resource
    private FcPaymentApplyService fcPaymentApplyService;
    @Resource
    private FcFpRegisterService fpRegisterService;
    @Resource
    private JZPaymentBiz jzPaymentBiz;
    @Resource
    private OaAdapter oaAdapter;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;

    /**
     * 查询见知支付状态（支付成功时继续拉取支付明细）
     */
    public void queryPayment(Long paymentApplyId) {
        // The key is the shared prefix plus the id, the same key queryJzOrderDetail builds, so
        // both methods contend for one lock per application.
        String lockKey = FcConstants.FC_PAYMENT_APPLY + paymentApplyId;
        RedisReentrantLock redisLock = FcRedisLockUtil.lock(lockKey, "当前付款申请单正在操作中，请稍后重试...");
        try {
            FcPaymentApply fcPaymentApply = fcPaymentApplyService.getById(paymentApplyId);
            // Hutool Assert throws IllegalArgumentException with this message when no row has the
            // id.
            Assert.notNull(fcPaymentApply, "付款申请单不存在：" + paymentApplyId);
            jzPaymentBiz.jzPaymentQuery(fcPaymentApply);
        } finally {
            FcRedisLockUtil.unlock(redisLock, lockKey, log, getClass().getName());
        }
    }

    /**
     * 查询见知支付明细
     */
    public void queryJzOrderDetail(Long paymentApplyId) {
        String lockKey = FcConstants.FC_PAYMENT_APPLY + paymentApplyId;
        RedisReentrantLock redisLock = FcRedisLockUtil.lock(lockKey, "当前付款申请单正在操作中，请稍后重试...");
        try {
            // Only the id is set and no row is read, so no existence check happens before
            // jzPaymentQueryOrderDetail runs.
            FcPaymentApply fcPaymentApply = new FcPaymentApply();
            fcPaymentApply.setId(paymentApplyId);
            jzPaymentBiz.jzPaymentQueryOrderDetail(fcPaymentApply);
        } finally {
            FcRedisLockUtil.unlock(redisLock, lockKey, log, getClass().getName());
        }
    }

    /**
     * 提交OA审批：组装钉钉表单，发起流程，记录流程实例id，状态改为审核中
     */
    @LogAnnotation
    public void paymentApplySubmit(FcPaymentApply fcPaymentApply, List<FcPaymentApplyPurchaseRecord> purchaseList, String dingDingDeptId) {
        // The status must be unaudited or rejected and the application must not be voided; either
        // failure throws IllegalArgumentException before any OA call.
        Assert.isTrue(FcPaymentApplyAuditStatusEnum.UN_AUDIT.getCode().equals(fcPaymentApply.getAuditStatus())
                || FcPaymentApplyAuditStatusEnum.AUDIT_FAIL.getCode().equals(fcPaymentApply.getAuditStatus()), "当前记录不是未审核/审核驳回状态，不允许提交审核！");
        Assert.isTrue(!FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcPaymentApply.getIsCancel()), "当前记录已作废，不允许提交审核！");
        // May be null, in which case the form's phone number stays null.
        LoginUserInfo userInfo = gateWayWebAuthService.getCurrentLoginUserInfo();

        FcPaymentApplyDingDingFromDTO form = new FcPaymentApplyDingDingFromDTO();
        form.setBillNo(fcPaymentApply.getBillNo());
        form.setSourceType(FcPaymentApplySourceTypeEnum.getDesc(fcPaymentApply.getSourceType()));
        form.setMdmCompanyName(fcPaymentApply.getMdmCompanyName());
        form.setPaymentType(FcPaymentApplyPaymentTypeEnum.getDesc(fcPaymentApply.getPaymentType()));
        form.setMaterialPaymentDeptName(fcPaymentApply.getMaterialPaymentDeptName());
        form.setPaymentDesc(fcPaymentApply.getPaymentDesc());
        form.setSupplierCode(fcPaymentApply.getSupplierCode());
        form.setCollectionAccountName(fcPaymentApply.getCollectionAccountName());
        form.setRealPaymentMoney(BigDecimalUtils.getValueStr(fcPaymentApply.getRealPaymentMoney()));
        form.setRealPaymentMoneyRmb(BigDecimalUtils.getValueStr(fcPaymentApply.getRealPaymentMoneyRmb()));
        // The Chinese capital money text is filled only when the RMB amount is present.
        if (null != fcPaymentApply.getRealPaymentMoneyRmb()) {
            form.setRealPaymentMoneyRmbBigStr(Convert.digitToChinese(fcPaymentApply.getRealPaymentMoneyRmb()));
        }
        form.setExchangeRate(fcPaymentApply.getExchangeRate());
        form.setPaymentAccount(fcPaymentApply.getPaymentAccount());
        form.setPhoneNumber(null == userInfo ? null : userInfo.getPhoneNumber());
        form.setDingDingDeptId(dingDingDeptId);

        List<FcPaymentApplyDingDingFromDTO.FcPaymentApplyPurchaseDingDingFromDTO> purchaseOrderList = new ArrayList<>();
        // purchaseList must not be null. An empty list gives an empty order list and three sums of
        // zero.
        for (FcPaymentApplyPurchaseRecord record : purchaseList) {
            FcPaymentApplyDingDingFromDTO.FcPaymentApplyPurchaseDingDingFromDTO item = new FcPaymentApplyDingDingFromDTO.FcPaymentApplyPurchaseDingDingFromDTO();
            item.setSourceBillNo(record.getSourceBillNo());
            item.setApplyMoney(BigDecimalUtils.getValueStr(record.getApplyMoney()));
            item.setDiscountMoney(BigDecimalUtils.getValueStr(record.getDiscountMoney()));
            item.setPayMoney(BigDecimalUtils.getValueStr(record.getPayMoney()));
            item.setPsBrandNames(record.getPsBrandNames());
            purchaseOrderList.add(item);
        }
        form.setPurchaseOrderList(purchaseOrderList);
        // Sums skip null amounts: apply amounts 100, null and 50 give 150.
        form.setApplyMoneySum(BigDecimalUtils.getValueStr(sum(purchaseList, FcPaymentApplyPurchaseRecord::getApplyMoney)));
        form.setDiscountMoneySum(BigDecimalUtils.getValueStr(sum(purchaseList, FcPaymentApplyPurchaseRecord::getDiscountMoney)));
        form.setPayMoneySum(BigDecimalUtils.getValueStr(sum(purchaseList, FcPaymentApplyPurchaseRecord::getPayMoney)));

        // The OA process is created before anything is saved, so if this call throws, the stored
        // application keeps its old status.
        String processInstanceId = oaAdapter.createOaProcessConfig(JSON.toJSONString(form), "FC_PAYMENT_APPLY_AUDIT");
        fcPaymentApply.setProcessInstanceId(processInstanceId);
        fcPaymentApply.setAuditStatus(FcPaymentApplyAuditStatusEnum.AUDITING.getCode());
        // Runs before every updateById in this class.
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
        fcPaymentApplyService.updateById(fcPaymentApply);
        InnerLog.addLog(fcPaymentApply.getId(), "付款申请单提交审核", LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "提交审核");
    }

    private BigDecimal sum(List<FcPaymentApplyPurchaseRecord> list, Function<FcPaymentApplyPurchaseRecord, BigDecimal> getter) {
        // Drops nulls and reduces from zero, so an empty list yields BigDecimal.ZERO.
        return list.stream().map(getter).filter(v -> null != v).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /**
     * 取消提审：撤销OA流程，状态回到未审核
     *
     * @return 失败原因，成功返回null
     */
    @LogAnnotation
    public String cancelSubmit(FcPaymentApply fcPaymentApply) {
        // Unlike submit, this returns a message instead of throwing; only an auditing application
        // can be cancelled.
        if (!FcPaymentApplyAuditStatusEnum.AUDITING.getCode().equals(fcPaymentApply.getAuditStatus())) {
            return "当前记录不是审核中状态，不允许取消提审！";
        }
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        oaAdapter.terminateWorkFlow(fcPaymentApply.getProcessInstanceId(), JSON.toJSONString(user));
        // processInstanceId is left on the entity, and the next submit overwrites it.
        fcPaymentApply.setAuditStatus(FcPaymentApplyAuditStatusEnum.UN_AUDIT.getCode());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
        fcPaymentApplyService.updateById(fcPaymentApply);
        // A null refuse reason is logged as an empty string.
        InnerLog.addLog(fcPaymentApply.getId(), "取消提审，原因：" + StrUtil.nullToEmpty(fcPaymentApply.getRefuseReason()), LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "取消提审");
        return null;
    }

    /**
     * 作废：已提交见知且未失败、审核中或已财务确认的不可作废；作废后付款登记不再关联本单
     *
     * @return 失败原因，成功返回null
     */
    @LogAnnotation
    public String voidPaymentApply(FcPaymentApply fcPaymentApply) {
        // The checks run in this order, and the first failure returns its message with nothing
        // saved.
        if (FcCommonEnum.YesOrNoEnum.YES.getValue().equals(fcPaymentApply.getIsCancel())) {
            return "当前记录已作废！";
        }
        if (FcPaymentApplyAuditStatusEnum.AUDITING.getCode().equals(fcPaymentApply.getAuditStatus())) {
            return "当前记录审核中，不允许作废！";
        }
        // Once JZ has been noticed, voiding is allowed only if the payment status is audit failed
        // or pay failed. Noticed with pay failed passes, while noticed with any other status is
        // refused. Applications not yet noticed skip this check.
        if (FcPaymentApplyNoticeStatusEnum.NOTICED.getCode().equals(fcPaymentApply.getPaymentNoticeStatus())
                && !FcPaymentApplyPaymentStatusEnum.AUDIT_FAIL.getCode().equals(fcPaymentApply.getPaymentStatus())
                && !FcPaymentApplyPaymentStatusEnum.PAY_FAIL.getCode().equals(fcPaymentApply.getPaymentStatus())) {
            return "当前记录已通知见知付款，且付款状态非审核拒绝/支付失败，不允许作废！";
        }
        if (Integer.valueOf(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue()).equals(fcPaymentApply.getFinanceConfirmStatus())) {
            return "当前记录已财务确认，不允许作废！";
        }
        List<FcFpRegister> fcFpRegisterList = new ArrayList<>();
        // A blank number list leaves the register list empty, so only the application is updated.
        if (StringUtils.isNotBlank(fcPaymentApply.getFpRegisterBillNos())) {
            fcFpRegisterList = fpRegisterService.listByBillNoList(Arrays.asList(fcPaymentApply.getFpRegisterBillNos().split(",")));
            fcFpRegisterList.forEach(item -> {
                // Removes this application's id and bill number from each register's own fields;
                // nothing is persisted inside this loop.
                item.setPaymentApplyId(StringUtil.removeStrListItem(item.getPaymentApplyId(), String.valueOf(fcPaymentApply.getId())));
                item.setPaymentApplyNo(StringUtil.removeStrListItem(item.getPaymentApplyNo(), fcPaymentApply.getBillNo()));
                baseDaoInitialService.initialUpdateBaseDaoSystemValue(item);
            });
        }
        fcPaymentApply.setIsCancel(FcCommonEnum.YesOrNoEnum.YES.getValue());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcPaymentApply);
        // Saves the voided application and the modified registers through a single service call.
        fcPaymentApplyService.voidPaymentApply(fcPaymentApply, fcFpRegisterList);
        InnerLog.addLog(fcPaymentApply.getId(), "付款申请单作废", LogTableNameConstants.PAYMENT_APPLY_TABLE, "", "作废");
        return null;
    }

    /**
     * 与列表查询一致的查询条件：逗号拼接的多值列按包含匹配
     */
    public void buildSearchCondition(CommonSearchRequest commonSearchRequest) {
        // Mutates the request in place. Only EQUALS conditions on a listed multi-value column
        // switch to LIKE. The name is converted to underscore form first, so psBrandNames becomes
        // ps_brand_names, matches and switches. Other columns and other search types are left
        // untouched.
        commonSearchRequest.getSearchCondition().stream()
                .filter(item -> SearchType.EQUALS.equals(item.getSearchType()) && StringUtils.isNotBlank(item.getColumnName())
                        && MULTI_VALUE_COLUMNS.contains(StrUtil.toUnderlineCase(item.getColumnName())))
                .forEach(item -> item.setSearchType(SearchType.LIKE));
    }
}

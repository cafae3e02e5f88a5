/*
 * Moves a purchase invoice through audit, cancel-audit and a batch final review. The audit and
 * cancel paths share checkAudit, which reloads the invoice and checks the status preconditions
 * before anything is written. Each path then builds a new entity holding only the id and the
 * changed fields, stamps it with the current gateway user, the time and the system update values,
 * updates it by id and adds an inner log entry. The review path checks and builds every entity
 * first, then writes them all in one batch inside a transaction.
 */
package com.valsalin.fc.service.business.input;

import cn.hutool.core.comparator.CompareUtil;
import cn.hutool.core.lang.Assert;

import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.fc.service.util.DateUtil;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ClassName: InputInvoiceAuditBiz
 * Description:发票主表-审核取消审核
 */

@Service
public class InputInvoiceAuditBiz {

    private static final Logger log = LoggerFactory.getLogger(InputInvoiceAuditBiz.class);

    @Resource
    private FcInputInvoiceService inputInvoiceService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * Audits one invoice. exTaxMoney may be null only when the stored invoice already holds an
     * ex-tax amount, which checkAudit enforces before any write.
     */
    @LogAnnotation
    public void auditInvoice(Long id , String remark , BigDecimal exTaxMoney) {
        //校验审核
        this.checkAudit(id , FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES , exTaxMoney);
        FcInputInvoice updateInvoice = new FcInputInvoice();
        updateInvoice.setId(id);
        updateInvoice.setCheckStatus(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue());
        updateInvoice.setCheckTime(DateUtil.now());
        updateInvoice.setCheckUserName(gateWayWebAuthService.getCurrentLoginUserInfo().getName());
        updateInvoice.setCheckUserId(gateWayWebAuthService.getCurrentLoginUserInfo().getUserId());
        updateInvoice.setRemark(remark);

        // The amount is copied only when it is supplied; a null leaves the field unset on the
        // update entity, so the stored value is relied on.
        if(Objects.nonNull(exTaxMoney)){
            updateInvoice.setExTaxMoney(exTaxMoney);
        }
        //初始化修改信息
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateInvoice);
        // Runs after the audit fields and the system update values are set. The method has no
        // transaction of its own, so if this update throws, the log entry below is never added.
        inputInvoiceService.updateById(updateInvoice);

        InnerLog.addLog(id , "审核" , InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), null, "审核");
    }

    /**
     * Shared precondition check for audit (CHECK_STATUS_YES) and cancel-audit (any other status,
     * here CHECK_STATUS_NO). Each failure throws from hutool Assert before the caller writes
     * anything.
     */
    private void checkAudit(Long id, FcCommonEnum.CheckStatusEnum checkStatusEnum, BigDecimal exTaxMoney) {
        FcInputInvoice invoice = inputInvoiceService.getById(id);
        Assert.notNull(invoice , "记录已不存在，请刷新！"  );
        // Passes when either the request or the stored record carries an ex-tax amount;
        // cancel-audit always passes null, so it depends on the stored value.
        Assert.isTrue((exTaxMoney != null || invoice.getExTaxMoney() != null)  , "不含税金额不能为空！"  );
        // Audit requires the invoice to be confirmed and still unaudited, so a second audit of the
        // same invoice fails.
        if (FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.equals(checkStatusEnum)){
            Assert.isTrue(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(invoice.getConfirmStatus())
                            && FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue().equals(invoice.getCheckStatus()),
                    "“已确认”状态且“审核状态”为“未审核”时才可执行此操作！"  );
        }else {
            // Cancel-audit requires an audited invoice that is not yet charged off. It then
            // requires that the finance confirm status differs from the confirmed code parsed as
            // an integer; a null finance confirm status compares unequal through CompareUtil and
            // so passes.
            Assert.isTrue(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(invoice.getCheckStatus())
                            && FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_NO.getValue().equals(invoice.getVerificationStatus()),
                    "“已审核”状态且“核销状态”为“未核销”时才可执行此操作！"  );
            // 校验当前记录是否已进行财务确认
            Assert.isTrue(CompareUtil.compare(
                    Integer.parseInt(FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue()),
                    invoice.getFinanceConfirmStatus()) != 0,
                    "当前记录已进行财务确认，不允许取消审核！"  );
        }
    }

    /**
     * 取消审核
     */
    @LogAnnotation
    public void cancelAuditInvoice(Long id) {
        //校验取消审核
        this.checkAudit(id , FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO , null);

        // Clears the audit by writing the unaudited status, while still recording the cancelling
        // user and time in the check fields.
        FcInputInvoice updateInvoice = new FcInputInvoice();
        updateInvoice.setId(id);
        updateInvoice.setCheckStatus(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue());
        updateInvoice.setCheckTime(DateUtil.now());
        updateInvoice.setCheckUserName(gateWayWebAuthService.getCurrentLoginUserInfo().getName());
        updateInvoice.setCheckUserId(gateWayWebAuthService.getCurrentLoginUserInfo().getUserId());
        //初始化修改信息
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateInvoice);
        inputInvoiceService.updateById(updateInvoice);

        InnerLog.addLog(id , "取消审核" , InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), null, "取消审核");

    }

    /**
     * 财务(最后)复核
     */
    @LogAnnotation
    @Transactional(rollbackFor = Exception.class)
    public void reviewInvoice(List<Long> ids) {
        // listByIds returns only rows that exist, so a missing id, or an id repeated in the
        // request, makes the list shorter than ids and fails the size check.
        List<FcInputInvoice> fcInputInvoices = inputInvoiceService.listByIds(ids);
        Assert.isTrue(fcInputInvoices.size() == ids.size() , "记录已不存在，请刷新！");

        List<FcInputInvoice> updateList = fcInputInvoices.stream().map(o -> {
            // Each record must already be audited; the first one that is not throws inside the
            // stream, before the batch update, so no record is updated.
            Assert.isTrue(o.getCheckStatus().equals(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue()) , "“审核状态”为“已审核”时才可执行此操作！");
            FcInputInvoice fcInputInvoice = new FcInputInvoice();
            fcInputInvoice.setId(o.getId());
            fcInputInvoice.setFinalReviewUserId(gateWayWebAuthService.getCurrentLoginUserInfo().getUserId());
            fcInputInvoice.setFinalReviewUserName(gateWayWebAuthService.getCurrentLoginUserInfo().getName());
            fcInputInvoice.setFinalReviewTime(DateUtil.now());
            fcInputInvoice.setIsReview(FcCommonEnum.YesOrNoStrEnum.YES.getValue());
            //初始化修改信息
            baseDaoInitialService.initialUpdateBaseDaoSystemValue(fcInputInvoice);
            // One log entry is added per record while the list is built, ahead of the single batch
            // update below.
            InnerLog.addLog(fcInputInvoice.getId() , "最后复核" , InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), null, "最后复核");
            return fcInputInvoice;
        }).collect(Collectors.toList());
        // Writes all review fields in one batch; because the method is transactional with
        // rollbackFor Exception, a failure here undoes the whole batch.
        inputInvoiceService.updateBatchById(updateList);
    }

}

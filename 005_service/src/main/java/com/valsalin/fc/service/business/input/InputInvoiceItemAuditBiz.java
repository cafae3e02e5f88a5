/*
 * Audits expense detail rows of purchase invoices, and cancels that audit, using their charge-off
 * check status. Each path loads the rows by id and asserts that at least one exists and that every
 * loaded row is in the opposite state. It then hands the original id list to the repository;
 * cancelling also requires every row to be unpaid.
 */
package com.valsalin.fc.service.business.input;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;

import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.enums.FcApExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.auth.GateWayWebAuthService;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import jakarta.annotation.Resource;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Class:InputInvoiceItemAuditBiz
 * Description: 费用明细-审核-取消审核
 */
@Service
public class InputInvoiceItemAuditBiz {

    private static final Logger log = LoggerFactory.getLogger(InputInvoiceItemAuditBiz.class);

    @Resource
    private FcInputInvoiceExpenseDetailService inputInvoiceExpenseDetailService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private GateWayWebAuthService gateWayWebAuthService;

    /**
     * 审核
     */
    public void auditInvoiceItem(List<Long> itemIdList , Date chargeOffCheckTime) {
        //校验审核
        List<FcInputInvoiceExpenseDetail> list = inputInvoiceExpenseDetailService.listByIds(itemIdList);
        // notEmpty fails only when no id matches, so ids missing alongside found ones are not
        // reported and are still passed on below.
        Assert.notEmpty(list , "记录已不存在，请刷新！"  );

        for (FcInputInvoiceExpenseDetail item : list) {
            Assert.isTrue(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue().equals(item.getChargeOffCheckStatus()), "未审核明细才可执行当前操作！");;
        }
        LoginUserInfo user = gateWayWebAuthService.getCurrentLoginUserInfo();
        // The current gateway user and the caller's charge-off check time are passed to the
        // repository together with the requested ids.
        inputInvoiceExpenseDetailService.auditInvoiceItem(user,itemIdList, chargeOffCheckTime);
    }

    /**
     * 取消审核
     */
    public void cancelAuditInvoiceItem(List<Long> itemIdList) {
        //校验取消审核
        List<FcInputInvoiceExpenseDetail> list = inputInvoiceExpenseDetailService.listByIds(itemIdList);
        Assert.notEmpty(list , "记录已不存在，请刷新！"  );

        for (FcInputInvoiceExpenseDetail item : list) {
            Assert.isTrue(FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue().equals(item.getChargeOffCheckStatus()), "已审核明细才可执行当前操作！");;
        }

        // 根据实付状态判断，若实付状态不是未付则抛出异常
        this.checkHavePaid(list);

        // Reached only after both the status loop and the paid check pass; a row failing either
        // throws IllegalArgumentException first.
        inputInvoiceExpenseDetailService.cancelAuditInvoiceItem(itemIdList );
    }

    private void checkHavePaid(List<FcInputInvoiceExpenseDetail> list) {
        if(CollUtil.isEmpty(list)){
            return;
        }

        for (FcInputInvoiceExpenseDetail detail : list) {
            String payStatus = detail.getPayStatus();
            // A blank pay status counts as unpaid, so rows with no pay status can still be
            // cancelled; any value other than the unpaid code throws.
            Assert.isTrue(CharSequenceUtil.isBlank(payStatus) || FcApExpenseEnum.PayStatusEnum.UN_PAY.getValue().equals(payStatus), "发票明细“实付状态”为“未付”时才可执行当前操作！");
        }
    }


}

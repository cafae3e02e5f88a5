/*
 * Deletes line items from an input invoice in two ways. One path first checks that each expense
 * detail to delete is unpaid and has no charge-off check time. It then recomputes the invoice's
 * verification money as the sum of the details that remain, derives a fully, partly or not
 * verified status from that sum, and passes both to the service along with the deletion. The other
 * path removes invoice detail records by id, with no checks beyond a non-empty id list and an
 * invoice id, and with no recalculation. Both paths add an inner log entry against the invoice.
 */
package com.valsalin.fc.service.business.input;

import cn.hutool.core.collection.CollUtil;

import com.valsalin.fc.dao.repository.FcInputInvoiceDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.model.dto.input.FcInputInvoiceParamDTO;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.enums.FcApExpenseEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.InnerLogTypeEnum;
import com.valsalin.framework.bizlog.annotation.LogAnnotation;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 应付发票明细单Biz
 */
@Service
public class InputInvoiceItemDelBiz {

    private static final Logger log = LoggerFactory.getLogger(InputInvoiceItemDelBiz.class);

    @Resource
    private FcInputInvoiceService inputInvoiceService;
    @Resource
    private FcInputInvoiceExpenseDetailService inputInvoiceExpenseDetailService;
    @Resource
    private BaseDaoInitialService baseDaoInitialService;
    @Resource
    private InputInvoiceQueryBiz inputInvoiceQueryBiz;
    @Resource
    private FcInputInvoiceDetailService inputInvoiceDetailService;

    /**
     * 删除进项发票明细A
     *
     * @param inputInvoiceParamDTO 过滤条件
     */
    @LogAnnotation
    public void deleteBatchInvoiceItem(FcInputInvoiceParamDTO inputInvoiceParamDTO) {
        // Validation and recalculation run before anything is deleted, so one paid or checked item
        // aborts the whole batch; the returned invoice already carries the new status and money.
        FcInputInvoice inputInvoice = checkParamAndRecalculation(inputInvoiceParamDTO);
        // A fresh entity is built holding only the id, status and money taken from the
        // recalculated invoice, plus system update values, rather than passing on the whole loaded
        // invoice.
        FcInputInvoice updateInputInvoice = new FcInputInvoice();
        updateInputInvoice.setId(inputInvoice.getId());
        updateInputInvoice.setVerificationStatus(inputInvoice.getVerificationStatus());
        updateInputInvoice.setVerificationMoney(inputInvoice.getVerificationMoney());
        baseDaoInitialService.initialUpdateBaseDaoSystemValue(updateInputInvoice);
        // The supplier category is looked up from the invoice's settlement id and handed to the
        // service together with the sparse entity and the item ids.
        String supplierCategory = inputInvoiceQueryBiz.getSupplierCategoryNoCache(inputInvoice.getSettlementId());
        inputInvoiceService.deleteBatchInvoiceItem(updateInputInvoice, inputInvoiceParamDTO.getItemIdList(), supplierCategory);
        InnerLog.addLog(inputInvoice.getId(), "删除明细", InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), null, "删除明细");
    }

    /**
     * 删除列表明细 B
     *
     * @param inputInvoiceParamDTO 过滤条件
     */
    @LogAnnotation
    public void deleteBatchInvoiceInfoItem(FcInputInvoiceParamDTO inputInvoiceParamDTO) {
        // Unlike the other delete, this path targets invoice detail records rather than expense
        // details, and it neither checks pay status nor recalculates verification.
        Assert.notEmpty(inputInvoiceParamDTO.getItemIdList(), "itemIdList不能为空！");
        Assert.notNull(inputInvoiceParamDTO.getId(), "id不能为空！");
        FcInputInvoice invoice = inputInvoiceService.getById(inputInvoiceParamDTO.getId());
        List<Long> itemIdList = inputInvoiceParamDTO.getItemIdList();
        inputInvoiceDetailService.removeByIds(itemIdList);
        InnerLog.addLog(invoice.getId(), "删除发票信息明细", InnerLogTypeEnum.FC_INPUT_INVOICE.getCode(), null, "删除明细");
    }


    /**
     * 重新计算核销信息
     *
     * @param inputInvoiceParamDTO 发票信息
     * @return FcInputInvoice
     */
    private FcInputInvoice checkParamAndRecalculation(FcInputInvoiceParamDTO inputInvoiceParamDTO) {
        Assert.notEmpty(inputInvoiceParamDTO.getItemIdList(), "itemIdList不能为空！");
        Assert.notNull(inputInvoiceParamDTO.getId(), "id不能为空！");
        FcInputInvoice invoice = inputInvoiceService.getById(inputInvoiceParamDTO.getId());
        List<Long> itemIdList = inputInvoiceParamDTO.getItemIdList();
        // Only ids that still exist come back, so the assertion below fails only when none of the
        // requested items are found.
        List<FcInputInvoiceExpenseDetail> list = inputInvoiceExpenseDetailService.listByIds(itemIdList);
        Assert.notEmpty(list, "当前记录已不存在，请刷新！");

        // Every found item must still be unpaid and have no charge-off check time; a single
        // failure rejects the batch before any change is made.
        for (FcInputInvoiceExpenseDetail detail : list) {
            Assert.isTrue(FcApExpenseEnum.PayStatusEnum.UN_PAY.getValue().equals(detail.getPayStatus()), "“实付状态”为“未付”时才允许删除！");
            Assert.isNull(detail.getChargeOffCheckTime(), "发票明细已有“核销审核时间”时不可执行此操作！");
        }

        // The remaining details are all of the invoice's details minus the ids being deleted; for
        // example, with details A=60 and B=40, deleting B leaves only A.
        List<FcInputInvoiceExpenseDetail> detailList = inputInvoiceExpenseDetailService.getDetailByInvoiceId(invoice.getId());
        List<FcInputInvoiceExpenseDetail> collect = detailList.stream().filter(item -> !itemIdList.contains(item.getId())).collect(Collectors.toList());
        return judgeVerification(invoice, collect);
    }

    /**
     * Sums detailInvoiceMoney over the list, so 60 and 40 give 100; a null or empty list gives
     * zero.
     */
    private BigDecimal calculateVerificationMoney(List<FcInputInvoiceExpenseDetail> list) {
        BigDecimal verificationMoney = BigDecimal.ZERO;
        if (CollUtil.isEmpty(list)) {
            return verificationMoney;
        }
        for (FcInputInvoiceExpenseDetail detail : list) {
            verificationMoney = verificationMoney.add(detail.getDetailInvoiceMoney());
        }
        return verificationMoney;
    }

    /**
     * Picks the status with compareTo, which ignores scale (100.00 equals 100). With invoice money
     * 100, a total of 100 gives fully verified, 60 gives partial and 0 gives not verified.
     * Equality is tested first, so an invoice of 0 with nothing left counts as fully verified.
     */
    private void judgeVerification(FcInputInvoice invoice, BigDecimal verificationMoney) {
        BigDecimal invoiceMoney = invoice.getInvoiceMoney();
        int compareResult = invoiceMoney.compareTo(verificationMoney);
        // 相等 已核销
        if (compareResult == 0) {
            invoice.setVerificationStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_YES.getValue());
        } else if (verificationMoney.compareTo(BigDecimal.ZERO) != 0) {
            invoice.setVerificationStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_PART.getValue());
        } else {
            invoice.setVerificationStatus(FcCommonEnum.ChargeOffStatusEnum.CHARGE_OFF_STATUS_NO.getValue());
        }
    }

    /**
     * Sets the verification money and status on the passed invoice in place and returns that same
     * instance.
     */
    private FcInputInvoice judgeVerification(FcInputInvoice invoice, List<FcInputInvoiceExpenseDetail> list) {
        BigDecimal verificationMoney = calculateVerificationMoney(list);
        invoice.setVerificationMoney(verificationMoney);
        judgeVerification(invoice, verificationMoney);
        return invoice;
    }
}

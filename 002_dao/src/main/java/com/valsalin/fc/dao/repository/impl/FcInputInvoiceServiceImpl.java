/*
 * Saves input invoices with their detail lines, attached files and link rows to supplier expense
 * records, then recomputes each affected expense's invoiced totals and status. Saving, batch
 * deletion and item deletion all collect the affected expense ids and pass them to
 * writeBackExpense, which picks the internal or the external expense table from the supplier
 * category. The write-back re-reads every remaining link row for those expenses, so it must run
 * after the link rows have been saved or removed in the same transaction. The remaining methods
 * are conditional single-row status updates and paged or summed queries handed to the mapper.
 */
package com.valsalin.fc.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valsalin.fc.dao.mapper.mysql.FcInputInvoiceMapper;
import com.valsalin.fc.dao.repository.FcApExpenseService;
import com.valsalin.fc.dao.repository.FcInputInvoiceDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.dao.repository.impl.fr.FcRegisterFileServiceImpl;
import com.valsalin.fc.dao.repository.internal.FcApExpenseInternalService;
import com.valsalin.fc.model.dto.input.FcInputInvoiceExpenseDetailQueryDTO;
import com.valsalin.fc.model.dto.input.FcInputInvoiceU8cDTO;
import com.valsalin.fc.model.entity.FcApExpense;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceDetail;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.internal.FcApExpenseInternal;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.PageResponse;

import jakarta.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 发票处理
 */
@Service
public class FcInputInvoiceServiceImpl extends ServiceImpl<FcInputInvoiceMapper, FcInputInvoice> implements FcInputInvoiceService {

    /**
     * Stores and reads the link rows between invoices and expense records; the write-back totals
     * are built from these rows.
     */
    @Autowired
    private FcInputInvoiceExpenseDetailService inputInvoiceExpenseDetailService;

    /**
     * Moves attached files between detail lines, keyed by business id and the input invoice info
     * business type.
     */
    @Autowired
    private FcRegisterFileServiceImpl frRegisterFileService;

    @Resource
    @Lazy
    private FcApExpenseService apExpenseService;

    @Resource
    private FcInputInvoiceMapper inputInvoiceMapper;

    /**
     * Expense records for internal-company suppliers, updated in place of the external ones when
     * the category is internal.
     */
    @Resource
    private FcApExpenseInternalService apExpenseInternalService;

    /**
     * Invoice detail lines, saved or removed by id during a save.
     */
    @Resource
    private FcInputInvoiceDetailService inputInvoiceDetailService;

    /**
     * 批量保存发票
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long saveBatchInputInvoiceAndDetail(FcInputInvoice inputInvoice, List<FcInputInvoiceDetail> inputInvoiceDetails, List<Long> removeInvoiceInfoIdList, List<FcInputInvoiceExpenseDetail> fcInputInvoiceExpenseDetails, List<FcRegisterFile> files, String supplierCategory) {

        // 是否内部供应商
        inputInvoice.setIsInternal(isInternal(supplierCategory) ? FcCommonEnum.YesOrNoEnum.YES.getValue() : FcCommonEnum.YesOrNoEnum.NO.getValue());
        // saveOrUpdate gives a new invoice its id, which the returned value depends on.
        this.saveOrUpdate(inputInvoice);
        // Files of the removed detail lines are deleted before the lines themselves, using the
        // same ids as business ids.
        if (CollUtil.isNotEmpty(removeInvoiceInfoIdList)) {
            frRegisterFileService.deleteByIdAndType(removeInvoiceInfoIdList, BusinessTypeEnum.INPUT_INVOICE_INFO.getCode());
            inputInvoiceDetailService.removeByIds(removeInvoiceInfoIdList);
        }
        if (CollUtil.isNotEmpty(inputInvoiceDetails)) {
            inputInvoiceDetailService.saveOrUpdateBatch(inputInvoiceDetails);
            // saveOrUpdateBatch has filled in ids for new lines, so these ids can key the file
            // update.
            final List<Long> businessIds = inputInvoiceDetails.stream().map(BaseDo::getId).collect(Collectors.toList());
            // A null file list leaves files untouched, while an empty list is still passed on to
            // the file update.
            if (files != null) {
                frRegisterFileService.updateBatchFrRegisterFiles(businessIds, BusinessTypeEnum.INPUT_INVOICE_INFO.getCode(), files);
            }
        }
        // The link list must not be null; every row is tagged with the same source, derived from
        // the supplier category.
        fcInputInvoiceExpenseDetails.forEach(fcInputInvoiceExpenseDetail -> {
            fcInputInvoiceExpenseDetail.setFcApExpenseSource(isInternal(supplierCategory) ? FcCommonEnum.ApExpenseSource.INTERNAL.getCode() : FcCommonEnum.ApExpenseSource.OTHER.getCode());
        });
        inputInvoiceExpenseDetailService.saveOrUpdateBatch(fcInputInvoiceExpenseDetails);
        //明细回写供应商报销单
        final List<Long> expenseIds = fcInputInvoiceExpenseDetails.stream().map(FcInputInvoiceExpenseDetail::getFcApExpenseId).collect(Collectors.toList());
        writeBackExpense(expenseIds, supplierCategory);
        return inputInvoice.getId();
    }

    /**
     * Recomputes invoiced money, quantity, invoice numbers, date and status for internal expense
     * records from all link rows still pointing at them. Expenses with no links left are reset to
     * uninvoiced; the rest are rebuilt from their grouped rows, and both sets go out in one batch
     * update at the end.
     */
    public void writeBackExpenseInternal(List<Long> expenseIds) {
        if (CollUtil.isEmpty(expenseIds)) {
            return;
        }
        List<FcApExpenseInternal> updateExpenses = Lists.newArrayList();
        // Reads links from every invoice, not only the one just saved, so the totals cover all
        // invoices against each expense.
        final List<FcInputInvoiceExpenseDetail> detailList = inputInvoiceExpenseDetailService.list(Wrappers.<FcInputInvoiceExpenseDetail>lambdaQuery()
                .in(FcInputInvoiceExpenseDetail::getFcApExpenseId, expenseIds));
        Set<Long> fcApExpenseIds = detailList.stream().map(FcInputInvoiceExpenseDetail::getFcApExpenseId).collect(Collectors.toSet());
        // Ids with no remaining link row, for example after the last invoice for an expense was
        // deleted.
        List<Long> notExistList = expenseIds.stream().filter(o -> !fcApExpenseIds.contains(o)).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(notExistList)) {
            List<FcApExpenseInternal> fcApExpenses = apExpenseInternalService.listByIds(notExistList);
            for (FcApExpenseInternal fcApExpense : fcApExpenses) {
                // Only the id and the not-invoiced money and quantity are set here, making
                // not-invoiced equal to the full settlement.
                FcApExpenseInternal expense = new FcApExpenseInternal();
                expense.setId(fcApExpense.getId());
                expense.setNotInvoiceMoney(fcApExpense.getSettlementMoney());
                expense.setNotInvoiceQty(fcApExpense.getSettlementQty());
                updateExpenses.add(expense);
            }
            // A wrapper update is used so the invoice date can be written as null and the invoice
            // numbers cleared in one statement.
            apExpenseInternalService.update(Wrappers.<FcApExpenseInternal>lambdaUpdate().in(FcApExpenseInternal::getId, notExistList)
                    .set(FcApExpenseInternal::getFcInputInvoiceNos, "")
                    .set(FcApExpenseInternal::getSystemInvoiceNos, "")
                    .set(FcApExpenseInternal::getInvoiceMoney, BigDecimal.ZERO)
                    .set(FcApExpenseInternal::getInvoiceQty, BigDecimal.ZERO)
                    .set(FcApExpenseInternal::getInvoiceDate, null)
                    .set(FcApExpenseInternal::getInvoiceStatus, FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue()));
        }
        if (CollUtil.isNotEmpty(detailList)) {
            final Set<Long> invoiceIds = detailList.stream().map(FcInputInvoiceExpenseDetail::getFcInputInvoiceId).collect(Collectors.toSet());
            final List<FcInputInvoice> invoices = listByIds(invoiceIds);
            // One entry per expense id, holding every link row for that expense.
            Map<Long, List<FcInputInvoiceExpenseDetail>> map = detailList.stream().collect(Collectors.groupingBy(FcInputInvoiceExpenseDetail::getFcApExpenseId));
            for (Map.Entry<Long, List<FcInputInvoiceExpenseDetail>> entry : map.entrySet()) {
                final FcApExpenseInternal expense = new FcApExpenseInternal();
                Long key = entry.getKey();
                List<FcInputInvoiceExpenseDetail> values = entry.getValue();
                // Settlement money, quantity and invoice date are taken from the group's first
                // link row.
                FcInputInvoiceExpenseDetail expenseDetail = values.get(0);
                BigDecimal settlementMoney = expenseDetail.getSettlementMoney();
                BigDecimal settlementQty = expenseDetail.getSettlementQty();
                List<String> fcInputInvoiceNos = Lists.newArrayList();
                List<String> systemInvoiceNos = Lists.newArrayList();
                BigDecimal countInvoiceMoney = BigDecimal.ZERO;
                BigDecimal countQty = BigDecimal.ZERO;
                for (FcInputInvoiceExpenseDetail item : values) {
                    // A link whose invoice was not found adds no invoice numbers, but its money
                    // and quantity are still summed.
                    for (FcInputInvoice invoice : invoices) {
                        if (item.getFcInputInvoiceId()
                                .equals(invoice.getId())) {
                            fcInputInvoiceNos.add(invoice.getInvoiceNo());
                            systemInvoiceNos.add(invoice.getCode());
                        }
                    }
                    countInvoiceMoney = countInvoiceMoney.add(item.getDetailInvoiceMoney());
                    countQty = countQty.add(item.getInvoiceQty());
                }
                // Example: settlement 100 with links of 30 and 70 gives invoiced 100, not invoiced
                // 0 and the BANK_PAY status; a single link of 30 gives not invoiced 70 and
                // ALI_PAY.
                setInvoiceStatus(expense, settlementMoney, countInvoiceMoney);
                expense.setId(key);
                // Invoice numbers are joined with commas in the order the link rows came back, so
                // an invoice linked twice appears twice.
                expense.setFcInputInvoiceNos(CollUtil.join(fcInputInvoiceNos, ","));
                expense.setSystemInvoiceNos(CollUtil.join(systemInvoiceNos, ","));
                expense.setInvoiceMoney(countInvoiceMoney);
                //未开票=结算金额合计 -发票金额合计
                expense.setNotInvoiceMoney(settlementMoney.subtract(countInvoiceMoney));
                expense.setInvoiceQty(countQty);
                // The quantity follows the same rule as the money: settlement quantity minus the
                // sum of linked invoice quantities.
                expense.setNotInvoiceQty(settlementQty.subtract(countQty));
                expense.setInvoiceDate(expenseDetail.getInvoiceDate());
                updateExpenses.add(expense);
            }
        }
        // Runs even when the list is empty.
        apExpenseInternalService.updateBatchById(updateExpenses);
    }

    /**
     * 明细回写供应商报销单
     */
    public void writeBackExpense(List<Long> expenseIds, String supplierCategory) {
        // The category decides which expense table receives the recomputed totals.
        if (isInternal(supplierCategory)) {
            writeBackExpenseInternal(expenseIds);
        } else {
            writeBackExpense(expenseIds);
        }
    }

    /**
     * 是否内部供应商
     */
    private boolean isInternal(String supplierCategory) {
        // A null or unmatched category counts as external; matching ignores letter case.
        return StringUtils.equalsIgnoreCase(FcCommonEnum.SupplierCategoryEnum.INTERNAL_COMPANY.getCode(), supplierCategory);
    }

    /**
     * 明细回写供应商报销单
     */
    public void writeBackExpense(List<Long> expenseIds) {
        // Same recomputation as the internal variant, written to the external expense table
        // through the expense service.
        if (CollUtil.isEmpty(expenseIds)) {
            return;
        }
        List<FcApExpense> updateExpenses = Lists.newArrayList();
        final List<FcInputInvoiceExpenseDetail> detailList = inputInvoiceExpenseDetailService.list(Wrappers.<FcInputInvoiceExpenseDetail>lambdaQuery()
                .in(FcInputInvoiceExpenseDetail::getFcApExpenseId, expenseIds));
        Set<Long> fcApExpenseIds = detailList.stream().map(FcInputInvoiceExpenseDetail::getFcApExpenseId).collect(Collectors.toSet());
        // External expenses with no link left are reset to settlement-level not-invoiced values
        // and cleared invoice fields.
        List<Long> notExistList = expenseIds.stream().filter(o -> !fcApExpenseIds.contains(o)).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(notExistList)) {
            List<FcApExpense> fcApExpenses = apExpenseService.listByIds(notExistList);
            for (FcApExpense fcApExpense : fcApExpenses) {
                FcApExpense expense = new FcApExpense();
                expense.setId(fcApExpense.getId());
                expense.setNotInvoiceMoney(fcApExpense.getSettlementMoney());
                expense.setNotInvoiceQty(fcApExpense.getSettlementQty());
                updateExpenses.add(expense);
            }
            apExpenseService.update(Wrappers.<FcApExpense>lambdaUpdate().in(FcApExpense::getId, notExistList)
                    .set(FcApExpense::getFcInputInvoiceNos, "")
                    .set(FcApExpense::getSystemInvoiceNos, "")
                    .set(FcApExpense::getInvoiceMoney, BigDecimal.ZERO)
                    .set(FcApExpense::getInvoiceQty, BigDecimal.ZERO)
                    .set(FcApExpense::getInvoiceDate, null)
                    .set(FcApExpense::getInvoiceStatus, FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue()));
        }
        if (CollUtil.isNotEmpty(detailList)) {
            final Set<Long> invoiceIds = detailList.stream().map(FcInputInvoiceExpenseDetail::getFcInputInvoiceId).collect(Collectors.toSet());
            final List<FcInputInvoice> invoices = listByIds(invoiceIds);
            Map<Long, List<FcInputInvoiceExpenseDetail>> map = detailList.stream().collect(Collectors.groupingBy(FcInputInvoiceExpenseDetail::getFcApExpenseId));
            for (Map.Entry<Long, List<FcInputInvoiceExpenseDetail>> entry : map.entrySet()) {
                final FcApExpense expense = new FcApExpense();
                Long key = entry.getKey();
                List<FcInputInvoiceExpenseDetail> values = entry.getValue();
                // Settlement figures and invoice date again come from the first link row of each
                // expense group.
                FcInputInvoiceExpenseDetail expenseDetail = values.get(0);
                BigDecimal settlementMoney = expenseDetail.getSettlementMoney();
                BigDecimal settlementQty = expenseDetail.getSettlementQty();
                List<String> fcInputInvoiceNos = Lists.newArrayList();
                List<String> systemInvoiceNos = Lists.newArrayList();
                BigDecimal countInvoiceMoney = BigDecimal.ZERO;
                BigDecimal countQty = BigDecimal.ZERO;
                for (FcInputInvoiceExpenseDetail item : values) {
                    for (FcInputInvoice invoice : invoices) {
                        if (item.getFcInputInvoiceId()
                                .equals(invoice.getId())) {
                            fcInputInvoiceNos.add(invoice.getInvoiceNo());
                            systemInvoiceNos.add(invoice.getCode());
                        }
                    }
                    countInvoiceMoney = countInvoiceMoney.add(item.getDetailInvoiceMoney());
                    countQty = countQty.add(item.getInvoiceQty());
                }
                setInvoiceStatus(expense, settlementMoney, countInvoiceMoney);
                expense.setId(key);
                expense.setFcInputInvoiceNos(CollUtil.join(fcInputInvoiceNos, ","));
                expense.setSystemInvoiceNos(CollUtil.join(systemInvoiceNos, ","));
                expense.setInvoiceMoney(countInvoiceMoney);
                //未开票=结算金额合计 -发票金额合计
                expense.setNotInvoiceMoney(settlementMoney.subtract(countInvoiceMoney));
                expense.setInvoiceQty(countQty);
                expense.setNotInvoiceQty(settlementQty.subtract(countQty));
                expense.setInvoiceDate(expenseDetail.getInvoiceDate());
                updateExpenses.add(expense);
            }
        }
        // Writes both the reset and the recomputed records in one batch.
        apExpenseService.updateBatchById(updateExpenses);
    }

    /**
     * 设置开票标识
     */
    private void setInvoiceStatus(FcApExpenseInternal expense, BigDecimal settlementMoney, BigDecimal countInvoiceMoney) {
        // Full match gives BANK_PAY and any difference, above or below, gives ALI_PAY; a non-zero
        // settlement with nothing invoiced is then overridden to WE_CHAT_PAY. Settlement 0 with
        // invoiced 0 counts as a full match.
        int compareResult = settlementMoney.compareTo(countInvoiceMoney);
        if (compareResult == 0) {
            expense.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.BANK_PAY.getValue());
        } else {
            expense.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.ALI_PAY.getValue());
        }
        if (settlementMoney.compareTo(BigDecimal.ZERO) != 0 && countInvoiceMoney.compareTo(BigDecimal.ZERO) == 0) {
            expense.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue());
        }
    }

    /**
     * 设置开票标识
     */
    private void setInvoiceStatus(FcApExpense expense, BigDecimal settlementMoney, BigDecimal countInvoiceMoney) {
        // Same rule as the internal overload: 100 against 100 is BANK_PAY, 100 against 40 or 120
        // is ALI_PAY, 100 against 0 is WE_CHAT_PAY.
        int compareResult = settlementMoney.compareTo(countInvoiceMoney);
        if (compareResult == 0) {
            expense.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.BANK_PAY.getValue());
        } else {
            expense.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.ALI_PAY.getValue());
        }
        if (settlementMoney.compareTo(BigDecimal.ZERO) != 0 && countInvoiceMoney.compareTo(BigDecimal.ZERO) == 0) {
            expense.setInvoiceStatus(FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue());
        }
    }

    /**
     * 批量删除发票
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBatchInvoice(List<Long> ids, String supplierCategory) {
        // An empty or null id list returns before any write.
        if (CollUtil.isEmpty(ids)) {
            return;
        }
        removeByIds(ids);
        // 先取出关联的报销单，再删除明细
        final List<FcInputInvoiceExpenseDetail> list = inputInvoiceExpenseDetailService.list(Wrappers.<FcInputInvoiceExpenseDetail>lambdaQuery().in(FcInputInvoiceExpenseDetail::getFcInputInvoiceId, ids));
        inputInvoiceExpenseDetailService.remove(Wrappers.<FcInputInvoiceExpenseDetail>lambdaQuery().in(FcInputInvoiceExpenseDetail::getFcInputInvoiceId, ids));
        List<Long> expenseIds = list.stream().map(FcInputInvoiceExpenseDetail::getFcApExpenseId).collect(Collectors.toList());
        // Runs after the links are removed, so the deleted invoices no longer count toward the
        // expense totals.
        writeBackExpense(expenseIds, supplierCategory);
    }

    /**
     * 取消确认发票勾稽
     */
    @Override
    public void cancelConfirmInvoice(long id) {
        // Updates the row only while it is confirmed; any other state leaves it unchanged, and the
        // caller gets no result back.
        this.update(Wrappers.<FcInputInvoice>lambdaUpdate().set(FcInputInvoice::getConfirmStatus, FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue())
                .eq(FcInputInvoice::getId, id)
                .eq(FcInputInvoice::getConfirmStatus, FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue()));
    }

    /**
     * 编辑删除发票项目
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBatchInvoiceItem(FcInputInvoice updateInputInvoice, List<Long> itemIdList, String supplierCategory) {
        // The link rows are read first to learn their expense ids, then removed.
        List<FcInputInvoiceExpenseDetail> itemList = inputInvoiceExpenseDetailService.listByIds(itemIdList);
        List<Long> expenseIds = itemList.stream().map(FcInputInvoiceExpenseDetail::getFcApExpenseId).collect(Collectors.toList());
        inputInvoiceExpenseDetailService.removeByIds(itemIdList);
        // The caller supplies the recalculated invoice header; it is saved before the expense
        // write-back.
        this.updateById(updateInputInvoice);
        // Expense totals are rebuilt without the removed links.
        writeBackExpense(expenseIds, supplierCategory);
    }

    /**
     * 发票审核
     */
    @Override
    public void auditInvoice(Long id) {
        // The check status changes only for a confirmed invoice that is still unchecked; otherwise
        // the update matches no row.
        this.update(Wrappers.<FcInputInvoice>lambdaUpdate()
                .set(FcInputInvoice::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_YES.getValue())
                .eq(FcInputInvoice::getId, id).eq(FcInputInvoice::getConfirmStatus, FcCommonEnum.ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue())
                .eq(FcInputInvoice::getCheckStatus, FcCommonEnum.CheckStatusEnum.CHECK_STATUS_NO.getValue()));
    }

    /**
     * The page object goes into the mapper call and is read back afterwards for total, page count,
     * size and current index, so the mapper call must come before those reads.
     */
    @Override
    public PageResponse<JSONObject> pageQuery(String sql, FcInputInvoiceExpenseDetailQueryDTO dto) {
        Page<FcInputInvoice> page = new Page<>(dto.getPageIndex(), dto.getPageSize());
        List<JSONObject> list = baseMapper.selectInputInvoicePage(page, sql, dto);
        return new PageResponse<>(list, page.getTotal(), (int) page.getPages(), page.getSize(), page.getCurrent());
    }

    /**
     * 查询合计值
     */
    @Override
    public ApiResponse<JSONObject> querySum(FcInputInvoiceExpenseDetailQueryDTO dto, String sql) {
        // The caller-supplied SQL fragment and the query DTO go to the mapper unchanged; the
        // result is wrapped with code "000".
        final JSONObject data = baseMapper.selectInvoiceSum(sql, dto);
        return new ApiResponse<>(data, "000", "success");
    }

    /**
     * 查询合计值
     */
    @Override
    public ApiResponse<JSONObject> querySumV2(FcInputInvoiceExpenseDetailQueryDTO dto) {
        // Unlike querySum, no SQL fragment is taken; the mapper receives false and the DTO.
        final JSONObject data = baseMapper.selectInvoiceSumV2(false, dto);
        return new ApiResponse<>(data, "000", "success");
    }

    /**
     * 分页查询
     *
     * @param dto 查询参数
     */
    @Override
    public PageResponse<JSONObject> pageQueryV2(FcInputInvoiceExpenseDetailQueryDTO dto) {
        // Same paging pattern as pageQuery, built from the DTO alone.
        Page<FcInputInvoice> page = new Page<>(dto.getPageIndex(), dto.getPageSize());
        List<JSONObject> list = baseMapper.selectInputInvoicePageV2(page, dto);
        return new PageResponse<>(list, page.getTotal(), (int) page.getPages(), page.getSize(), page.getCurrent());
    }

    /**
     * 批量插入
     */
    @Override
    @TargetDataSource(name = "bc")
    public void insertU8cDataBatch(List<FcInputInvoiceU8cDTO> u8cDTO) {
        // The @TargetDataSource annotation sends this insert to the data source named "bc" instead
        // of the default, and the whole list goes out in a single mapper call.
        baseMapper.insertU8cData(u8cDTO);
    }
}

/*
 * Implements the internal AR expense service with MyBatis-Plus lambda wrappers. Most wrappers
 * first restrict to is_delete = 0 and add a filter only when its argument is non-blank or
 * non-null. The count, select and delete methods each issue a single mapper call.
 * saveExpenseInvoice loads rows by ID and pulls invoiced totals and the linked output invoice from
 * the injected detail service. It then derives amounts and an invoice status for each row and
 * writes the changed rows back in one batch update.
 */
package com.valsalin.fc.dao.repository.internal.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.internal.FcArExpenseInternalMapper;
import com.valsalin.fc.dao.repository.impl.FcOutputInvoiceExpenseDetailServiceImpl;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDetailsDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.fc.model.enums.invoice.FcOutputInvoiceEnum;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class FcArExpenseInternalServiceImpl extends ServiceImpl<FcArExpenseInternalMapper, FcArExpenseInternal> implements FcArExpenseInternalService {

    /**
     * Supplies the per-expense invoice summaries and the linked output invoice; only
     * saveExpenseInvoice calls it.
     */
    @Autowired
    private FcOutputInvoiceExpenseDetailServiceImpl fcOutputInvoiceExpenseDetailService;

    @Override
    public FcArExpenseInternal selectMainByExpense(String arExpenseNo, String billNo, Long supplyCompanyId, Long saleCompanyId) {
        LambdaQueryWrapper<FcArExpenseInternal> lqw = new QueryWrapper<FcArExpenseInternal>().lambda();
        lqw.eq(BaseDo::getIsDelete, 0);
        // Blank numbers and null company IDs add no condition, so with all arguments empty this
        // returns the first non-deleted row of the whole table in is_adjust order.
        lqw.eq(StringUtils.isNotBlank(arExpenseNo), FcArExpenseInternal::getArExpenseNo, arExpenseNo);
        lqw.eq(StringUtils.isNotBlank(billNo), FcArExpenseInternal::getBillNo, billNo);
        lqw.eq(supplyCompanyId != null, FcArExpenseInternal::getSupplyCompanyId, supplyCompanyId);
        lqw.eq(saleCompanyId != null, FcArExpenseInternal::getSaleCompanyId, saleCompanyId);
        // Ordering by is_adjust ascending with limit 0,1 gives selectOne at most one row and
        // prefers the smallest is_adjust, so a row with 0 wins over one with 1; with no match the
        // result is null.
        lqw.orderByAsc(FcArExpenseInternal::getIsAdjust);
        lqw.last("limit 0,1");
        return baseMapper.selectOne(lqw);
    }

    @Override
    public int selectByExpenseIdCount(Long arExpenseId) {
        LambdaQueryWrapper<FcArExpenseInternal> lqw = new QueryWrapper<FcArExpenseInternal>().lambda();
        lqw.eq(BaseDo::getIsDelete, 0);
        lqw.eq(FcArExpenseInternal::getArExpenseId, arExpenseId);
        // selectCount yields a Long, which is narrowed here to int.
        return baseMapper.selectCount(lqw).intValue();
    }

    @Override
    public int deleteByExpenseId(Long arExpenseId) {
        LambdaQueryWrapper<FcArExpenseInternal> lqw = new QueryWrapper<FcArExpenseInternal>().lambda();
        lqw.eq(BaseDo::getIsDelete, 0);
        lqw.eq(FcArExpenseInternal::getArExpenseId, arExpenseId);
        // 只删除未开票的交易数据
        lqw.eq(FcArExpenseInternal::getInvoiceStatus, 1);
        // Status 1 is also what saveExpenseInvoice writes for rows with nothing invoiced, so rows
        // it has marked 2 or 3 survive this delete.
        return baseMapper.delete(lqw);
    }

    @Override
    public void saveExpenseInvoice(List<Long> arExpenseIds, boolean isAllRedDeductible) {
        // Throws IllegalArgumentException with this message when the ID list is null or empty,
        // before any query runs.
        Assert.isTrue(CollUtil.isNotEmpty(arExpenseIds), "费用id不能为空");
        // The IDs are primary keys of these internal rows; IDs without a row are simply absent,
        // and each loaded row is matched below against a detail's FcArExpenseId.
        List<FcArExpenseInternal> expenseList = this.listByIds(arExpenseIds);
        // Invoice detail summaries for all IDs are fetched once with the YES flag; each carries
        // the invoiced money, the red-deductible amounts and the invoice ID, code and number
        // strings for one expense.
        List<QueryInvoiceDetailsDTO> detailsDTOList = fcOutputInvoiceExpenseDetailService.selectQueryInvoiceDetailsDTOListByExpendsIds(arExpenseIds, FcCommonEnum.YesOrNoStrEnum.YES.getValue());
        if (CollUtil.isNotEmpty(expenseList)) {
            List<FcArExpenseInternal> fcArExpenseList = new ArrayList<>();
            // With isAllRedDeductible true, only rows that have a matching detail are changed and
            // saved; rows without one keep their stored values and stay out of the batch update.
            if (isAllRedDeductible) {
                for (FcArExpenseInternal expense : expenseList) {
                    if (CollUtil.isNotEmpty(detailsDTOList)) {
                        for(QueryInvoiceDetailsDTO dto : detailsDTOList) {
                            // Only the first detail carrying this expense ID is applied, because
                            // the loop breaks right after it.
                            if (expense.getId().equals(dto.getFcArExpenseId())) {
                                expense.setYetInvoiceMoney(dto.getInvoiceMoney());
                                // Uninvoiced money is settlement minus invoiced; for example,
                                // settlement 100 and invoiced 40 give 60.
                                expense.setNotInvoiceMoney(BigDecimalUtil.subtract(expense.getSettlementMoney(), expense.getYetInvoiceMoney()));
                                expense.setRedDeductibleMoney(dto.getRedDeductibleMoney());
                                expense.setNotRedDeductibleMoney(dto.getNotRedDeductibleMoney());
                                // One extra query per matched expense fetches its output invoice;
                                // when there is none, the status falls back to 1.
                                FcOutputInvoice outputInvoice = fcOutputInvoiceExpenseDetailService.selectFcOutputInvoiceByExpenseId(expense.getId(), FcCommonEnum.YesOrNoStrEnum.YES.getValue());
                                if (ObjectUtil.isNotNull(outputInvoice)) {
                                    // A zero-settlement expense has no amount to compare against,
                                    // so its status comes from the invoice: a RED_ALL red invoice
                                    // type gives 1 and any other type gives 3.
                                    if (BigDecimalUtil.equals(expense.getSettlementMoney(), BigDecimal.ZERO)) {
                                        if (ObjectUtil.isNotNull(outputInvoice.getRedInvoiceType()) && FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(outputInvoice.getRedInvoiceType())) {
                                            expense.setInvoiceStatus("1");
                                        } else {
                                            expense.setInvoiceStatus("3");
                                        }
                                    } else {
                                        // Otherwise the status follows the invoiced amount: zero
                                        // gives 1, an amount equal to settlement gives 3 and
                                        // anything else gives 2; for example, with settlement 100,
                                        // invoiced 40 gives 2 and invoiced 100 gives 3.
                                        if (BigDecimalUtil.equals(expense.getYetInvoiceMoney(), BigDecimal.valueOf(0L))) {
                                            expense.setInvoiceStatus("1");
                                        } else {
                                            expense.setInvoiceStatus(BigDecimalUtil.equals(expense.getYetInvoiceMoney(), expense.getSettlementMoney()) ? "3" :
                                                    "2");
                                        }
                                    }
                                } else {
                                    expense.setInvoiceStatus("1");
                                }
                                expense.setFcOutputInvoiceId(dto.getInvoiceIds());
                                expense.setFcOutputInvoiceNo(dto.getInvoiceCodes());
                                expense.setInvoiceNo(dto.getInvoiceNo());
                                fcArExpenseList.add(expense);
                                break;
                            }
                        }
                    }

                }
            } else {
                // In this branch every loaded row is saved. Rows with a detail get the same
                // derivation as the other branch, so status rules must be changed in both, and
                // rows without a detail are reset by the flag block below.
                for (FcArExpenseInternal expense : expenseList) {
                    // Stays true only when no detail matches this row.
                    boolean flag = true;
                    if (CollUtil.isNotEmpty(detailsDTOList)) {
                        for(QueryInvoiceDetailsDTO dto : detailsDTOList) {
                            if (expense.getId().equals(dto.getFcArExpenseId())) {
                                flag = false;
                                expense.setYetInvoiceMoney(dto.getInvoiceMoney());
                                expense.setNotInvoiceMoney(BigDecimalUtil.subtract(expense.getSettlementMoney(), expense.getYetInvoiceMoney()));
                                expense.setRedDeductibleMoney(dto.getRedDeductibleMoney());
                                expense.setNotRedDeductibleMoney(dto.getNotRedDeductibleMoney());
                                FcOutputInvoice outputInvoice = fcOutputInvoiceExpenseDetailService.selectFcOutputInvoiceByExpenseId(expense.getId(), FcCommonEnum.YesOrNoStrEnum.YES.getValue());
                                if (ObjectUtil.isNotNull(outputInvoice)) {
                                    if (BigDecimalUtil.equals(expense.getSettlementMoney(), BigDecimal.ZERO)) {
                                        if (ObjectUtil.isNotNull(outputInvoice.getRedInvoiceType()) && FcOutputInvoiceEnum.RedInvoiceTypeEnum.RED_ALL.getValue().equals(outputInvoice.getRedInvoiceType())) {
                                            expense.setInvoiceStatus("1");
                                        } else {
                                            expense.setInvoiceStatus("3");
                                        }
                                    } else {
                                        if (BigDecimalUtil.equals(expense.getYetInvoiceMoney(), BigDecimal.valueOf(0L))) {
                                            expense.setInvoiceStatus("1");
                                        } else {
                                            expense.setInvoiceStatus(BigDecimalUtil.equals(expense.getYetInvoiceMoney(), expense.getSettlementMoney()) ? "3" :
                                                    "2");
                                        }
                                    }
                                } else {
                                    expense.setInvoiceStatus("1");
                                }
                                expense.setFcOutputInvoiceId(dto.getInvoiceIds());
                                expense.setFcOutputInvoiceNo(dto.getInvoiceCodes());
                                expense.setInvoiceNo(dto.getInvoiceNo());
                                fcArExpenseList.add(expense);
                                break;
                            }
                        }
                    }
                    // Unmatched rows are reset to nothing invoiced: zero invoiced and
                    // red-deductible amounts, the full settlement as uninvoiced, status 1 and
                    // empty invoice references.
                    if (flag) {
                        expense.setYetInvoiceMoney(BigDecimal.valueOf(0L));
                        expense.setNotInvoiceMoney(expense.getSettlementMoney());
                        expense.setRedDeductibleMoney(BigDecimal.valueOf(0L));
                        expense.setNotRedDeductibleMoney(BigDecimal.valueOf(0L));
                        expense.setInvoiceStatus("1");
                        expense.setFcOutputInvoiceId("");
                        expense.setFcOutputInvoiceNo("");
                        expense.setInvoiceNo("");
                        fcArExpenseList.add(expense);
                    }
                }
            }
            // One batch update by ID writes every collected row; rows that were not collected are
            // not touched.
            this.updateBatchById(fcArExpenseList);
        }
    }


    @Override
    public void setNullSaleBillRel(List<Long> saleBillIds) {
        // Returning early on a null or empty list keeps the update from running with an empty IN
        // list.
        if (CollUtil.isEmpty(saleBillIds)) {
            return;
        }
        // With a null entity only the set clauses are written. Every row whose sales bill ID is in
        // the list, with no delete-flag condition, loses its bill ID and code and gets
        // is_generate_sales_bill 0.
        baseMapper.update(null, new LambdaUpdateWrapper<FcArExpenseInternal>()
                .in(FcArExpenseInternal::getFcSalesBillId, saleBillIds)
                        .set(FcArExpenseInternal::getFcSalesBillId, null)
                .set(FcArExpenseInternal::getFcSalesBillCode, null)
                .set(FcArExpenseInternal::getIsGenerateSalesBill, 0)
        );
    }

    @Override
    public int countInvoicedByExpense(String arExpenseNo) {
        LambdaQueryWrapper<FcArExpenseInternal> lqw = new QueryWrapper<FcArExpenseInternal>().lambda();
        lqw.eq(BaseDo::getIsDelete, 0);
        lqw.eq(FcArExpenseInternal::getArExpenseNo, arExpenseNo);
        // 非微信回款状态
        lqw.ne(FcArExpenseInternal::getInvoiceStatus, FcCommonEnum.InvoiceStatusEnum.WE_CHAT_PAY.getValue());
        // Every non-deleted row of the expense counts unless its status equals the WE_CHAT_PAY
        // value, so rows in any other status are included.
        return baseMapper.selectCount(lqw).intValue();
    }

    @Override
    public int countIsGenerateSalesBillByExpense(String arExpenseNo) {
        LambdaQueryWrapper<FcArExpenseInternal> lqw = new QueryWrapper<FcArExpenseInternal>().lambda();
        lqw.eq(BaseDo::getIsDelete, 0);
        lqw.eq(FcArExpenseInternal::getArExpenseNo, arExpenseNo);
        lqw.eq(FcArExpenseInternal::getIsGenerateSalesBill, "1");
        // Counts the non-deleted rows of the expense whose is_generate_sales_bill equals "1".
        return baseMapper.selectCount(lqw).intValue();
    }

    @Override
    public int deleteByExpense(String arExpenseNo) {
        LambdaQueryWrapper<FcArExpenseInternal> lqw = new QueryWrapper<FcArExpenseInternal>().lambda();
        lqw.eq(BaseDo::getIsDelete, 0);
        lqw.eq(FcArExpenseInternal::getArExpenseNo, arExpenseNo);
        // Unlike deleteByExpenseId, this removes rows whatever their invoice status, and it
        // returns the affected row count.
        return baseMapper.delete(lqw);
    }




    @Override
    public List<FcArExpenseInternal> selectByExpense(String arExpenseNo, String billNo) {
        LambdaQueryWrapper<FcArExpenseInternal> lqw = new QueryWrapper<FcArExpenseInternal>().lambda();
        lqw.eq(BaseDo::getIsDelete, 0);
        // A blank argument drops its condition; with both blank, every non-deleted row is
        // returned.
        lqw.eq(StringUtils.isNotBlank(arExpenseNo), FcArExpenseInternal::getArExpenseNo, arExpenseNo);
        lqw.eq(StringUtils.isNotBlank(billNo), FcArExpenseInternal::getBillNo, billNo);
        return this.baseMapper.selectList(lqw);
    }

    @Override
    public void deleteByExpense(String arExpenseNo, Long supplyCompanyId, Long saleCompanyId) {
        LambdaQueryWrapper<FcArExpenseInternal> lqw = new QueryWrapper<FcArExpenseInternal>().lambda();
        lqw.eq(BaseDo::getIsDelete, 0);
        // Each filter is optional, so with a blank expense number and null company IDs every
        // non-deleted row matches; the affected count is discarded.
        lqw.eq(StringUtils.isNotBlank(arExpenseNo), FcArExpenseInternal::getArExpenseNo, arExpenseNo);
        lqw.eq(supplyCompanyId != null, FcArExpenseInternal::getSupplyCompanyId, supplyCompanyId);
        lqw.eq(saleCompanyId != null, FcArExpenseInternal::getSaleCompanyId, saleCompanyId);
        this.baseMapper.delete(lqw);
    }

    @Override
    public List<String> selectIdByArExpense(String arExpenseNo, Long saleCompanyId, Long supplyCompanyId) {
        // Delegates to the mapper's own query; parameters go sale company then supply company, the
        // reverse of the other company-filtered methods here.
        return baseMapper.selectIdByArExpense(arExpenseNo, saleCompanyId, supplyCompanyId);
    }

}

/*
 * Keeps sales bills, their child rows and their links to receivable expenses in step through
 * MyBatis-Plus updates. The save and delete methods write the bill header first, then replace
 * child rows: expense link rows, registered-entry details, bill detail lines, account rows and
 * files. They then link or unlink the receivable expenses those rows point to. The bill type picks
 * between the internal and the regular expense table. The two save paths also spread the bill's
 * written receivable money across the linked expenses to set their received amounts and receipt
 * status. Audit and payment-confirm changes are conditional updates that only match rows still in
 * the expected prior state. The paged and customer queries hand off to the mapper or build filters
 * from optional DTO fields.
 */
package com.valsalin.fc.dao.repository.impl.sales;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.sales.FcSalesBillArExpenseDetailMapper;
import com.valsalin.fc.dao.mapper.mysql.sales.FcSalesBillDetailMapper;
import com.valsalin.fc.dao.mapper.mysql.sales.FcSalesBillFrRegisterDetailMapper;
import com.valsalin.fc.dao.mapper.mysql.sales.FcSalesBillMapper;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.dao.repository.sales.FcSalesBillAccountFtpService;
import com.valsalin.fc.dao.repository.sales.SalesBillArExpenseDetailService;
import com.valsalin.fc.dao.repository.sales.SalesBillDetailService;
import com.valsalin.fc.dao.repository.sales.SalesBillFrRegisterDetailService;
import com.valsalin.fc.dao.repository.sales.SalesBillService;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillAuditDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillRequestDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.entity.sales.FcSalesBillAccountFtp;
import com.valsalin.fc.model.entity.sales.FcSalesBillArExpenseDetail;
import com.valsalin.fc.model.entity.sales.FcSalesBillDetail;
import com.valsalin.fc.model.entity.sales.FcSalesBillFrRegisterDetail;
import com.valsalin.fc.model.enums.BusinessTypeEnum;
import com.valsalin.fc.model.enums.FcCommonEnum.ConfirmStatusEnum;
import com.valsalin.fc.model.enums.FcCommonEnum.YesOrNoEnum;
import com.valsalin.fc.model.enums.FcCommonEnum.YesOrNoStrEnum;
import com.valsalin.fc.model.enums.OfficialReceiptStatusEnum;
import com.valsalin.fc.model.enums.SettleTypeEnum;
import com.valsalin.fc.model.enums.sales.AuditStatusEnum;
import com.valsalin.fc.model.enums.sales.FcSalesBillEnums;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.PageResponse;
import com.valsalin.framework.util.BeanConvertUtil;
import com.valsalin.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Extends the generic MyBatis-Plus service, so this.update, this.list, getOne and baseMapper all
 * act on the sales bill table. The other tables are reached through the injected mappers and
 * services below.
 */
@Service
public class SalesBillServiceImpl extends ServiceImpl<FcSalesBillMapper, FcSalesBill> implements SalesBillService {

    /**
     * Registered-entry detail mapper. Its deleteByIds takes bill IDs plus a payment confirm status
     * value and is step 3 of deleteByIds.
     */
    @Autowired
    private FcSalesBillFrRegisterDetailMapper salesBillFrRegisterDetailMapper;

    /**
     * Expense link mapper. deleteByIds uses it for bulk removal by bill ID, and
     * delSaleBillAndExpense uses it to select and delete one bill's links.
     */
    @Autowired
    private FcSalesBillArExpenseDetailMapper salesBillArExpenseDetailMapper;

    /**
     * Bill detail line mapper, used only for the bulk removal in deleteByIds.
     */
    @Autowired
    private FcSalesBillDetailMapper fcSalesBillDetailMapper;

    /**
     * Regular receivable expense table. It is updated when the bill type does not equal the YES
     * value, and always by deleteByIds.
     */
    @Autowired
    private FcArExpenseService fcArExpenseService;

    /**
     * Internal receivable expense table. It is updated for bills whose type equals the YES value
     * or the literal 1.
     */
    @Autowired
    private FcArExpenseInternalService fcArExpenseInternalService;

    /**
     * Link rows between a bill and its receivable expenses. Every link and unlink step reads
     * expense IDs from these rows.
     */
    @Autowired
    private SalesBillArExpenseDetailService salesBillArExpenseDetailService;

    /**
     * Registered-entry detail rows. The save paths delete a bill's non-deleted rows and insert the
     * supplied list.
     */
    @Autowired
    private SalesBillFrRegisterDetailService salesBillFrRegisterDetailService;

    /**
     * Bill detail lines. Their amounts are summed and added to the money spread across expenses in
     * save.
     */
    @Autowired
    private SalesBillDetailService salesBillDetailService;

    /**
     * Account rows for a bill. saveSalesBillXj deletes them all and inserts the given list.
     */
    @Autowired
    private FcSalesBillAccountFtpService fcSalesBillAccountFtpService;

    /**
     * Files attached to a bill, found by business type SALES_BILL_CASH and the bill ID.
     */
    @Autowired
    private FcRegisterFileService fcRegisterFileService;

    /**
     * Soft-deletes only bills whose payment confirm status is NO; confirmed bills in the list are
     * left as they are. Example: IDs [5, 6] where 5 is confirmed gives success, and only bill 6
     * and its rows are removed. Failure is returned only when no row matched at all.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<Void> deleteByIds(List<Long> deleteIds, LoginUserInfo userInfo) {
        // A null or empty list is a successful no-op, which also avoids building an empty IN
        // clause.
        if (CollUtil.isEmpty(deleteIds)) {
            return ApiResponse.success();
        }
        // 1、删除销售单
        LambdaUpdateWrapper<FcSalesBill> updateWrapper = new LambdaUpdateWrapper<>();
        // This confirm-status condition keeps confirmed bills out of the soft delete.
        updateWrapper.eq(FcSalesBill::getPaymentConfirmStatus, ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        updateWrapper.in(FcSalesBill::getId, deleteIds);
        // Uses the same filter as the update, so the expense cleanup below only touches bills this
        // call actually deletes.
        List<Long> unconfirmedIds = this.list(new QueryWrapper<FcSalesBill>().lambda()
                .in(FcSalesBill::getId, deleteIds)
                .eq(FcSalesBill::getPaymentConfirmStatus, ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue()))
                .stream().map(FcSalesBill::getId).collect(Collectors.toList());
        // Sets the is-delete flag instead of removing the row, and stamps the acting user on it.
        updateWrapper.set(FcSalesBill::getIsDelete, YesOrNoEnum.YES.getValue());
        updateWrapper.set(FcSalesBill::getUpdateUserId, Long.valueOf(userInfo.getUserId()));
        updateWrapper.set(FcSalesBill::getUpdateUserName, userInfo.getName());
        // A false result means none of the IDs matched an unconfirmed bill, so nothing else is
        // changed.
        boolean update = this.update(updateWrapper);
        if (!update) {
            return ApiResponse.failed("该销售账单已支付确认，无法删除");
        }
        // 2、删除对应的收费明细,并修改应收
        List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = salesBillArExpenseDetailService.list(
                new QueryWrapper<FcSalesBillArExpenseDetail>().lambda().in(FcSalesBillArExpenseDetail::getFcSalesBillId, unconfirmedIds));
        // unconfirmedIds is non-empty here because the update above matched at least one row. The
        // expense ID list can still be empty if those bills had no links.
        List<Long> fcArExpenseIds = fcSalesBillArExpenseDetails.stream().map(FcSalesBillArExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        if (CollUtil.isNotEmpty(fcArExpenseIds)) {
            // Clears the bill ID, bill code and generated flag, so these expenses can be picked up
            // by another bill. This always targets the regular expense table.
            fcArExpenseService.update(new UpdateWrapper<FcArExpense>()
                    .lambda()
                    .in(FcArExpense::getId, fcArExpenseIds)
                    .set(FcArExpense::getFcSalesBillId, null)
                    .set(FcArExpense::getFcSalesBillCode, null)
                    .set(FcArExpense::getIsGenerateSalesBill, "0"));
        }
        List<Long> fcSalesBillArExpenseDetailIds = fcSalesBillArExpenseDetails.stream().map(FcSalesBillArExpenseDetail::getId).collect(Collectors.toList());
        // Removes the link rows by primary key. The mapper calls below then remove the remaining
        // child rows by bill ID, each passing the NO confirm status.
        salesBillArExpenseDetailService.removeByIds(fcSalesBillArExpenseDetailIds);
        //3、删除账单已入账明细
        salesBillFrRegisterDetailMapper.deleteByIds(deleteIds, ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        //4、销售账单应收费用明细
        salesBillArExpenseDetailMapper.deleteByIds(deleteIds, ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        //5、删除明细信息
        fcSalesBillDetailMapper.deleteByIds(deleteIds, ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        // Reached only after the update matched, so a mixed list of confirmed and unconfirmed IDs
        // still reports success.
        return ApiResponse.success();
    }

    /**
     * Saves a bill header. When isOperaExpense is set, it also swaps its link rows and account
     * rows. The new link list is always used at the end to re-point expenses: old expenses missing
     * from it are unlinked, and every listed expense is linked. Example: old links {1,2,3} and new
     * {2,4} unlink 1 and 3, then link 2 and 4.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveSalesBillXj(boolean isOperaExpense, FcSalesBill fcSalesBill, List<FcRegisterFile> fileList, List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails, List<FcSalesBillFrRegisterDetail> fcSalesBillFrRegisterDetails, List<FcSalesBillAccountFtp> fcSalesBillAccountFtpList) {
        // Stays null unless isOperaExpense is set and old links exist. In that case the unlink
        // step at the end is skipped.
        List<Long> delFcArExpenseIds = null;
        //保存主表数据
        this.saveOrUpdate(fcSalesBill);
        try {
            if (isOperaExpense) {
                //先删除原先的关联费用关系
                List<FcSalesBillArExpenseDetail> oldDetailList = salesBillArExpenseDetailService.querySalesBillById(fcSalesBill.getId());
                if (CollectionUtils.isNotEmpty(oldDetailList)) {
                    // Collected before the old link rows are removed, because those rows are the
                    // only record of which expenses were linked.
                    delFcArExpenseIds = oldDetailList.stream().map(FcSalesBillArExpenseDetail::getFcArExpenseId).toList();
                    List<Long> expenseDetailIds = oldDetailList.stream().map(FcSalesBillArExpenseDetail::getId).toList();
                    salesBillArExpenseDetailService.removeByIds(expenseDetailIds);
                }
                // 先删除所有
                LambdaQueryWrapper<FcSalesBillAccountFtp> queryWrapper = Wrappers.lambdaQuery();
                queryWrapper.eq(FcSalesBillAccountFtp::getFcSalesBillId, fcSalesBill.getId());
                // All account rows for the bill are removed before the insert, so an empty or null
                // list leaves the bill with none.
                fcSalesBillAccountFtpService.remove(queryWrapper);
                if (CollUtil.isNotEmpty(fcSalesBillArExpenseDetails)) {
                    // Rows that carry an ID are updated and rows without one are inserted.
                    salesBillArExpenseDetailService.saveOrUpdateBatch(fcSalesBillArExpenseDetails);
                }
                // 保存账户信息
                if (CollectionUtils.isNotEmpty(fcSalesBillAccountFtpList)) {
                    fcSalesBillAccountFtpService.saveBatch(fcSalesBillAccountFtpList);
                }
            }
        } catch (Exception e) {
            log.error("销售账单保存应收费用明细异常：", e);
            // Marks the transaction rollback-only and rethrows wrapped in a RuntimeException. The
            // header write above is therefore undone as well.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            throw new RuntimeException(e);
        }
        // 保存已入账费用
        if (fcSalesBillFrRegisterDetails != null) {
            LambdaQueryWrapper<FcSalesBillFrRegisterDetail> frRegisterDetailQueryWrapper = new LambdaQueryWrapper<>();
            frRegisterDetailQueryWrapper.eq(FcSalesBillFrRegisterDetail::getFcSalesBillId, fcSalesBill.getId());
            // Only non-deleted detail rows of this bill are removed before the new ones are
            // written.
            frRegisterDetailQueryWrapper.eq(BaseDo::getIsDelete, YesOrNoEnum.NO.getValue());
            salesBillFrRegisterDetailService.remove(frRegisterDetailQueryWrapper);
            if (!fcSalesBillFrRegisterDetails.isEmpty()) {
                salesBillFrRegisterDetailService.saveOrUpdateBatch(fcSalesBillFrRegisterDetails);
            }
        }
        // 保存文件
        if (FcSalesBillEnums.BillInvoiceStatusEnum.INVOICING.getValue().equals(fcSalesBill.getBillInvoiceStatus())) {
            LambdaQueryWrapper<FcRegisterFile> queryWrapper = Wrappers.lambdaQuery();
            queryWrapper.eq(FcRegisterFile::getBusinessType, BusinessTypeEnum.SALES_BILL_CASH.getCode());
            queryWrapper.eq(FcRegisterFile::getBusinessId, fcSalesBill.getId());
            fcRegisterFileService.remove(queryWrapper);
            if (CollectionUtils.isNotEmpty(fileList)) {
                fcRegisterFileService.saveBatch(fileList);
            }
        }
        // Dereferenced whether or not isOperaExpense is set, so callers must pass a list, possibly
        // empty. An empty list links nothing and unlinks every old expense.
        List<Long> newExpenseIds = fcSalesBillArExpenseDetails.stream().map(FcSalesBillArExpenseDetail::getFcArExpenseId).toList();
        if (CollectionUtils.isNotEmpty(delFcArExpenseIds)) {
            // 删除以前的关联老关联单据
            List<Long> ids = delFcArExpenseIds.stream().filter(expenseId -> !newExpenseIds.contains(expenseId)).toList();
            this.disassociationExpense(fcSalesBill.getBillType(), ids);
        }
        // 更新新的关联费用信息
        associationExpense(fcSalesBill.getBillType(), fcSalesBill.getId(), fcSalesBill.getSalesBillCode(), newExpenseIds);
    }

    /**
     * When the bill is already payment-confirmed, only the remark is changed. Otherwise it saves
     * the header and reloads it, then swaps the link rows. It replaces the registered-entry and
     * bill detail rows when lists are given, and finally recalculates receipt amounts on the
     * linked expenses. The bill type picks the internal or the regular table. A link-row failure
     * is turned into a failed response carrying a duplicate-check message, and the transaction is
     * rolled back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ApiResponse<FcSalesBill> save(FcSalesBill fcSalesBill, List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails,
                                         List<FcSalesBillFrRegisterDetail> fcSalesBillFrRegisterDetails,
                                         List<FcSalesBillDetail> fcSalesBillDetailList, FcSalesBillRequestDTO fcSalesBillRequestDTO,
                                         Collection<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetailList) {

        // 账单提交支付确认后不允许更新金额，只能修改备注
        if (ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue().equals(fcSalesBill.getPaymentConfirmStatus())) {
            // The confirmed path needs an existing ID. Without one it fails before any write.
            if (fcSalesBill.getId() == null) {
                return ApiResponse.failed("数据异常，无法操作");
            }
            LambdaUpdateWrapper<FcSalesBill> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.set(FcSalesBill::getRemark, fcSalesBill.getRemark());
            updateWrapper.eq(FcSalesBill::getId, fcSalesBill.getId());
            // Only the remark column is written; amounts and other fields on the incoming object
            // are ignored.
            this.update(updateWrapper);
            LambdaQueryWrapper<FcSalesBill> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(FcSalesBill::getId, fcSalesBill.getId());
            // Reloads the bill so the caller gets the stored row rather than the object it sent.
            fcSalesBill = this.getOne(queryWrapper);
            return ApiResponse.success(fcSalesBill);
        }

        //保存主表数据
        saveOrUpdate(fcSalesBill);

        LambdaQueryWrapper<FcSalesBill> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(FcSalesBill::getId, fcSalesBill.getId());
        // Reloads after the save so the later steps read stored values such as the code, the
        // written receivable money and the register status, including any the caller did not send.
        fcSalesBill = this.getOne(queryWrapper);

        try {
            // This collection holds the existing link rows to remove, kept apart from the new rows
            // saved just below.
            if (CollectionUtils.isNotEmpty(fcSalesBillArExpenseDetailList)) {
                List<Long> fcSalesBillArExpenseDetailIds = fcSalesBillArExpenseDetailList.stream().map(FcSalesBillArExpenseDetail::getId).collect(Collectors.toList());
                salesBillArExpenseDetailService.removeByIds(fcSalesBillArExpenseDetailIds);
            }
            if (CollUtil.isNotEmpty(fcSalesBillArExpenseDetails)) {
                salesBillArExpenseDetailService.saveOrUpdateBatch(fcSalesBillArExpenseDetails);
            }
        } catch (Exception e) {
            log.error("销售账单保存应收费用明细异常：", e);
            // The failure message is the desc of the detail service's repeat check, run against
            // the new rows and this bill's ID.
            ApiResponse<Long> response = checkRepeatArExpenseDetail(fcSalesBill.getId(), fcSalesBillArExpenseDetails);
            // Rollback must be set by hand here because the method returns a response instead of
            // throwing. Otherwise the header save would commit.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResponse.failed(response.getDesc());
        }

        // 保存已入账费用
        if (CollUtil.isNotEmpty(fcSalesBillFrRegisterDetails)) {
            LambdaQueryWrapper<FcSalesBillFrRegisterDetail> frRegisterDetailQueryWrapper = new LambdaQueryWrapper<>();
            frRegisterDetailQueryWrapper.eq(FcSalesBillFrRegisterDetail::getFcSalesBillId, fcSalesBill.getId());
            frRegisterDetailQueryWrapper.eq(BaseDo::getIsDelete, YesOrNoEnum.NO.getValue());
            salesBillFrRegisterDetailService.remove(frRegisterDetailQueryWrapper);
            salesBillFrRegisterDetailService.saveOrUpdateBatch(fcSalesBillFrRegisterDetails);
        }

        //保存销售账单明细
        if (CollUtil.isNotEmpty(fcSalesBillDetailList)) {
            LambdaQueryWrapper<FcSalesBillDetail> fcSalesBillDetailQueryWrapper = new LambdaQueryWrapper<>();
            fcSalesBillDetailQueryWrapper.eq(FcSalesBillDetail::getFcSalesBillId, fcSalesBill.getId());
            fcSalesBillDetailQueryWrapper.eq(BaseDo::getIsDelete, YesOrNoEnum.NO.getValue());
            salesBillDetailService.remove(fcSalesBillDetailQueryWrapper);
            salesBillDetailService.saveOrUpdateBatch(fcSalesBillDetailList);
        }

        // Expense IDs from the removed link rows. Both update paths unlink these at the end.
        List<Long> fcArExpenseIds = fcSalesBillArExpenseDetailList.stream().map(FcSalesBillArExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        // 更新对应的应收费用单据信息为已入账
        if (Integer.valueOf(1).equals(fcSalesBill.getBillType())) {
            // 内部账单
            updateFcArExpenseInternalInfo(fcSalesBill, fcSalesBillDetailList, fcSalesBillRequestDTO, fcArExpenseIds);
        } else {
            updateFcArExpenseInfo(fcSalesBill, fcSalesBillDetailList, fcSalesBillRequestDTO, fcArExpenseIds);
        }
        return ApiResponse.success(fcSalesBill);
    }

    /**
     * Reads this bill's current link rows and loads the non-deleted internal expenses they point
     * to. It spreads one pool of money over them in list order and batch-writes them, then unlinks
     * the given removed-expense IDs. The pool is the bill's written receivable money plus the sum
     * of the detail line amounts.
     */
    private void updateFcArExpenseInternalInfo(FcSalesBill fcSalesBill, List<FcSalesBillDetail> fcSalesBillDetailList, FcSalesBillRequestDTO fcSalesBillRequestDTO, List<Long> fcArExpenseIds) {
        List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = salesBillArExpenseDetailService.querySalesBillById(fcSalesBill.getId());
        if (CollUtil.isNotEmpty(fcSalesBillArExpenseDetails)) {
            List<Long> fcArExpenseIdSet = fcSalesBillArExpenseDetails.stream().map(FcSalesBillArExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
            List<FcArExpenseInternal> fcArExpenses = fcArExpenseInternalService.list(new QueryWrapper<FcArExpenseInternal>().lambda().in(FcArExpenseInternal::getId, fcArExpenseIdSet).eq(BaseDo::getIsDelete, YesOrNoEnum.NO.getValue()));
            // A missing written amount counts as zero.
            BigDecimal writtenReceivableMoney = Optional.ofNullable(fcSalesBill.getWrittenReceivableMoney()).orElse(BigDecimal.ZERO);
            // Null amounts are skipped, and an empty list adds zero.
            BigDecimal totalAmount = fcSalesBillDetailList.stream()
                    .map(FcSalesBillDetail::getAmount)
                    .filter(Objects::nonNull)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            writtenReceivableMoney = writtenReceivableMoney.add(totalAmount);
            // The pool is shared across the loop, so each expense can only take what earlier
            // expenses left over.
            for (FcArExpenseInternal fcArExpense : fcArExpenses) {
                // 更新关联的应收费用
                fcArExpense.setFcSalesBillId(fcSalesBill.getId());
                fcArExpense.setFcSalesBillCode(fcSalesBill.getSalesBillCode());
                fcArExpense.setIsGenerateSalesBill("1");
                // 未收款金额
                BigDecimal oldNotReceiveMoney = Optional.ofNullable(fcArExpense.getNotReceiveMoney()).orElse(BigDecimal.ZERO);
                // 已收款金额
                BigDecimal oldYetReceiveMoney = Optional.ofNullable(fcArExpense.getYetReceiveMoney()).orElse(BigDecimal.ZERO);
                // 已回款
                BigDecimal yetReceiveMoney = BigDecimal.ZERO;
                // 总金额
                BigDecimal notReceiveMoney = oldNotReceiveMoney.add(oldYetReceiveMoney);
                // Each expense's total is its old unreceived plus received money. A zero total
                // marks the expense receipted and leaves its amounts unchanged, unless the request
                // is a cancel audit. A cancel audit falls through to the allocation below.
                if (BigDecimalUtil.compareZero(notReceiveMoney) == 0 && !fcSalesBillRequestDTO.getFcSalesBillDTO().isCancelAudit()) {
                    // 已入账
                    fcArExpense.setOfficialReceiptStatus(OfficialReceiptStatusEnum.RECEIPTED.getCode());
                } else {
                    String officialReceiptStatus = OfficialReceiptStatusEnum.UN_RECEIPT.getCode();
                    // With an empty pool the status stays UN_RECEIPT. The received amount is reset
                    // to zero and the unreceived amount becomes the full total.
                    if (BigDecimalUtil.compareZero(writtenReceivableMoney) != 0) {
                        // Example: a pool of 150 over totals 100 and 80. The first expense is
                        // receipted with 100 received and 0 unreceived, leaving 50. The second
                        // becomes DEPT_RECEIPT with 50 received and 30 unreceived, and the pool
                        // drops to 0. Any later expense stays UN_RECEIPT.
                        if (writtenReceivableMoney.abs().compareTo(notReceiveMoney.abs()) >= 0) {
                            officialReceiptStatus = OfficialReceiptStatusEnum.RECEIPTED.getCode();
                            // 已入账金额大于等于总金额，已入账金额减去总金额
                            writtenReceivableMoney = writtenReceivableMoney.subtract(notReceiveMoney);
                            // 已收款金额 = 总金额
                            yetReceiveMoney = notReceiveMoney;
                            // 未付款金额 = 0
                            notReceiveMoney = BigDecimal.ZERO;
                        } else {
                            officialReceiptStatus = OfficialReceiptStatusEnum.DEPT_RECEIPT.getCode();
                            yetReceiveMoney = writtenReceivableMoney;
                            notReceiveMoney = notReceiveMoney.subtract(yetReceiveMoney);
                            writtenReceivableMoney = BigDecimal.ZERO;
                        }
                    }
                    // When the bill's register status is RECEIPTED, every expense is marked
                    // receipted regardless of the allocation, but it keeps the computed amounts.
                    if (StringUtils.equals(OfficialReceiptStatusEnum.RECEIPTED.getCode(), fcSalesBill.getFrRegisterStatus())) {
                        // 如果账单是已入账，那么账单关联的应收是已入账
                        officialReceiptStatus = OfficialReceiptStatusEnum.RECEIPTED.getCode();
                    }
                    // 更新已收款和总金额
                    fcArExpense.setYetReceiveMoney(yetReceiveMoney);
                    fcArExpense.setNotReceiveMoney(notReceiveMoney);
                    // 更新单据入账状态
                    fcArExpense.setOfficialReceiptStatus(officialReceiptStatus);
                }
            }
            // 更新应收费用单据状态
            fcArExpenseInternalService.updateBatchById(fcArExpenses);
        }
        // Runs after the batch update with the removed-link IDs. For any ID that is also among the
        // bill's current links, this clearing comes last and is what stays stored.
        if (CollectionUtils.isNotEmpty(fcArExpenseIds)) {
            // 删除关联的字段
            fcArExpenseInternalService.update(
                    new UpdateWrapper<FcArExpenseInternal>()
                            .lambda()
                            .in(FcArExpenseInternal::getId, fcArExpenseIds)
                            .set(FcArExpenseInternal::getFcSalesBillId, null)
                            .set(FcArExpenseInternal::getFcSalesBillCode, null)
                            .set(FcArExpenseInternal::getIsGenerateSalesBill, "0")
            );
        }
    }

    /**
     * Same allocation as the internal path, but applied to regular receivable expenses. Unlinking
     * is then handed to disassociationExpense, which picks the table from the bill type.
     */
    private void updateFcArExpenseInfo(FcSalesBill fcSalesBill, List<FcSalesBillDetail> fcSalesBillDetailList, FcSalesBillRequestDTO fcSalesBillRequestDTO, List<Long> fcArExpenseIds) {
        List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails = salesBillArExpenseDetailService.querySalesBillById(fcSalesBill.getId());
        if (CollUtil.isNotEmpty(fcSalesBillArExpenseDetails)) {
            List<Long> fcArExpenseIdSet = fcSalesBillArExpenseDetails.stream().map(FcSalesBillArExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
            List<FcArExpense> fcArExpenses = fcArExpenseService.list(new QueryWrapper<FcArExpense>().lambda().in(FcArExpense::getId, fcArExpenseIdSet).eq(BaseDo::getIsDelete, YesOrNoEnum.NO.getValue()));
            BigDecimal writtenReceivableMoney = Optional.ofNullable(fcSalesBill.getWrittenReceivableMoney()).orElse(BigDecimal.ZERO);
            BigDecimal totalAmount = fcSalesBillDetailList.stream()
                    .map(FcSalesBillDetail::getAmount)
                    .filter(Objects::nonNull)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            writtenReceivableMoney = writtenReceivableMoney.add(totalAmount);
            // The pool is consumed in list order. The totals, the zero-total shortcut, the
            // partial-receipt split and the bill-level RECEIPTED override work exactly as in the
            // internal path.
            for (FcArExpense fcArExpense : fcArExpenses) {
                // 更新关联的应收费用
                fcArExpense.setFcSalesBillId(fcSalesBill.getId());
                fcArExpense.setFcSalesBillCode(fcSalesBill.getSalesBillCode());
                fcArExpense.setIsGenerateSalesBill("1");
                // 未收款金额
                BigDecimal oldNotReceiveMoney = Optional.ofNullable(fcArExpense.getNotReceiveMoney()).orElse(BigDecimal.ZERO);
                // 已收款金额
                BigDecimal oldYetReceiveMoney = Optional.ofNullable(fcArExpense.getYetReceiveMoney()).orElse(BigDecimal.ZERO);
                // 已回款
                BigDecimal yetReceiveMoney = BigDecimal.ZERO;
                // 总金额
                BigDecimal notReceiveMoney = oldNotReceiveMoney.add(oldYetReceiveMoney);
                // A zero total with no cancel audit is marked receipted, and its amounts are left
                // as loaded.
                if (BigDecimalUtil.compareZero(notReceiveMoney) == 0 && !fcSalesBillRequestDTO.getFcSalesBillDTO().isCancelAudit()) {
                    // 已入账
                    fcArExpense.setOfficialReceiptStatus(OfficialReceiptStatusEnum.RECEIPTED.getCode());
                } else {
                    String officialReceiptStatus = OfficialReceiptStatusEnum.UN_RECEIPT.getCode();
                    if (BigDecimalUtil.compareZero(writtenReceivableMoney) != 0) {
                        // The comparison uses absolute values, but the pool is reduced by the
                        // signed total.
                        if (writtenReceivableMoney.abs().compareTo(notReceiveMoney.abs()) >= 0) {
                            officialReceiptStatus = OfficialReceiptStatusEnum.RECEIPTED.getCode();
                            // 已入账金额大于等于总金额，已入账金额减去总金额
                            writtenReceivableMoney = writtenReceivableMoney.subtract(notReceiveMoney);
                            // 已收款金额 = 总金额
                            yetReceiveMoney = notReceiveMoney;
                            // 未付款金额 = 0
                            notReceiveMoney = BigDecimal.ZERO;
                        } else {
                            officialReceiptStatus = OfficialReceiptStatusEnum.DEPT_RECEIPT.getCode();
                            yetReceiveMoney = writtenReceivableMoney;
                            notReceiveMoney = notReceiveMoney.subtract(yetReceiveMoney);
                            writtenReceivableMoney = BigDecimal.ZERO;
                        }
                    }
                    // The bill-level RECEIPTED status overrides only the status, not the amounts
                    // computed above.
                    if (StringUtils.equals(OfficialReceiptStatusEnum.RECEIPTED.getCode(), fcSalesBill.getFrRegisterStatus())) {
                        // 如果账单是已入账，那么账单关联的应收是已入账
                        officialReceiptStatus = OfficialReceiptStatusEnum.RECEIPTED.getCode();
                    }
                    // 更新已收款和总金额
                    fcArExpense.setYetReceiveMoney(yetReceiveMoney);
                    fcArExpense.setNotReceiveMoney(notReceiveMoney);
                    // 更新单据入账状态
                    fcArExpense.setOfficialReceiptStatus(officialReceiptStatus);
                }
            }
            // 更新应收费用单据状态
            fcArExpenseService.updateBatchById(fcArExpenses);
        }
        // Runs after the batch update, so an ID in both lists ends with its link fields cleared.
        disassociationExpense(fcSalesBill.getBillType(), fcArExpenseIds);
    }

    /**
     * Clears the bill ID and code on the given expenses and sets the generated flag to the NO
     * string. Bill type equal to the YES value targets the internal table; anything else targets
     * the regular one. A null or empty list does nothing.
     */
    @Override
    public void disassociationExpense(Integer billType, List<Long> fcArExpenseIds) {
        // 删除关联的字段
        if (CollectionUtils.isNotEmpty(fcArExpenseIds)) {
            if (YesOrNoEnum.YES.getValue().equals(billType)) {
                fcArExpenseInternalService.update(
                        new UpdateWrapper<FcArExpenseInternal>()
                                .lambda()
                                .in(FcArExpenseInternal::getId, fcArExpenseIds)
                                .set(FcArExpenseInternal::getFcSalesBillId, null)
                                .set(FcArExpenseInternal::getFcSalesBillCode, null)
                                .set(FcArExpenseInternal::getIsGenerateSalesBill, YesOrNoStrEnum.NO.getValue())
                );
            } else {
                fcArExpenseService.update(
                        new UpdateWrapper<FcArExpense>()
                                .lambda()
                                .in(FcArExpense::getId, fcArExpenseIds)
                                .set(FcArExpense::getFcSalesBillId, null)
                                .set(FcArExpense::getFcSalesBillCode, null)
                                .set(FcArExpense::getIsGenerateSalesBill, YesOrNoStrEnum.NO.getValue())
                );
            }
        }
    }

    /**
     * Mirror of disassociationExpense: it writes the bill ID and code and sets the generated flag
     * to the YES string on the table chosen by bill type. An empty list is a no-op.
     */
    @Override
    public void associationExpense(Integer billType, Long salesBillId, String salesBillCode, List<Long> fcArExpenseIds) {
        if (CollectionUtils.isNotEmpty(fcArExpenseIds)) {
            if (YesOrNoEnum.YES.getValue().equals(billType)) {
                fcArExpenseInternalService.update(
                        new UpdateWrapper<FcArExpenseInternal>()
                                .lambda()
                                .in(FcArExpenseInternal::getId, fcArExpenseIds)
                                .set(FcArExpenseInternal::getFcSalesBillId, salesBillId)
                                .set(FcArExpenseInternal::getFcSalesBillCode, salesBillCode)
                                .set(FcArExpenseInternal::getIsGenerateSalesBill, YesOrNoStrEnum.YES.getValue())
                );
            } else {
                // 更新关联的字段
                fcArExpenseService.update(
                        new UpdateWrapper<FcArExpense>()
                                .lambda()
                                .in(FcArExpense::getId, fcArExpenseIds)
                                .set(FcArExpense::getFcSalesBillId, salesBillId)
                                .set(FcArExpense::getFcSalesBillCode, salesBillCode)
                                .set(FcArExpense::getIsGenerateSalesBill, YesOrNoStrEnum.YES.getValue())
                );
            }

        }
    }

    /**
     * Acts as a guarded state change. Only bills that are not deleted, are still in oldAuditStatus
     * and, when given, match the payment confirm status are updated. Audit, submit and reject
     * fields are always written, so a null in the DTO clears the column. The money and
     * register-status columns change only when a value is supplied.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateAuditStatusByIds(FcSalesBillAuditDTO fcSalesBillAuditDTO) {
        // Missing IDs return false without touching the database.
        if (CollUtil.isEmpty(fcSalesBillAuditDTO.getIds())) {
            return false;
        }
        // 更新销售账单
        LambdaUpdateWrapper<FcSalesBill> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper
                .set(FcSalesBill::getAuditUserId, fcSalesBillAuditDTO.getAuditUserId())
                .set(FcSalesBill::getAuditUserName, fcSalesBillAuditDTO.getAuditUserName())
                .set(FcSalesBill::getAuditTime, fcSalesBillAuditDTO.getAuditTime())
                .set(FcSalesBill::getSubmitUserId, fcSalesBillAuditDTO.getSubmitUserId())
                .set(FcSalesBill::getSubmitUserName, fcSalesBillAuditDTO.getSubmitUserName())
                .set(FcSalesBill::getSubmitTime, fcSalesBillAuditDTO.getSubmitTime())
                .set(FcSalesBill::getRejectRemark, fcSalesBillAuditDTO.getRejectRemark())
                .set(FcSalesBill::getAuditStatus, fcSalesBillAuditDTO.getNewAuditStatus())
                .set(fcSalesBillAuditDTO.getWrittenReceivableMoney() != null, FcSalesBill::getWrittenReceivableMoney, fcSalesBillAuditDTO.getWrittenReceivableMoney())
                .set(fcSalesBillAuditDTO.getReceivableMoney() != null, FcSalesBill::getReceivableMoney, fcSalesBillAuditDTO.getReceivableMoney())
                .set(StringUtils.isNotEmpty(fcSalesBillAuditDTO.getFrRegisterStatus()), FcSalesBill::getFrRegisterStatus, fcSalesBillAuditDTO.getFrRegisterStatus())
                .eq(FcSalesBill::getAuditStatus, fcSalesBillAuditDTO.getOldAuditStatus())
                .eq(BaseDo::getIsDelete, YesOrNoEnum.NO.getValue())
                .eq(StringUtils.isNotEmpty(fcSalesBillAuditDTO.getPaymentConfirmStatus()), FcSalesBill::getPaymentConfirmStatus, fcSalesBillAuditDTO.getPaymentConfirmStatus())
                .in(FcSalesBill::getId, fcSalesBillAuditDTO.getIds());
        // True when at least one bill matched. False means every ID had already left
        // oldAuditStatus, was deleted or did not exist.
        return this.update(updateWrapper);
    }

    /**
     * 支付确认-已入账
     *
     * @param fcSalesBillIds
     * @param userInfo
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void paymentConfirmFcFrRegister(List<Long> fcSalesBillIds, LoginUserInfo userInfo) {
        // An empty list returns without any write.
        if (CollUtil.isEmpty(fcSalesBillIds)) {
            return;
        }
        // 更新支付确认状态
        LambdaUpdateWrapper<FcSalesBill> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.set(FcSalesBill::getPaymentConfirmStatus, ConfirmStatusEnum.CONFIRM_STATUS_YES.getValue());
        updateWrapper.set(BaseDo::getUpdateUserName, userInfo.getName());
        updateWrapper.set(BaseDo::getUpdateUserId, Long.valueOf(userInfo.getUserId()));
        updateWrapper.set(BaseDo::getUpdateTime, new Date());
        updateWrapper.set(FcSalesBill::getPaymentConfirmUserId, Long.valueOf(userInfo.getUserId()));
        updateWrapper.set(FcSalesBill::getPaymentConfirmUserName, userInfo.getName());
        updateWrapper.set(FcSalesBill::getPaymentConfirmTime, new Date());
        updateWrapper.in(BaseDo::getId, fcSalesBillIds);
        updateWrapper.eq(BaseDo::getIsDelete, YesOrNoEnum.NO.getValue());
        // Only unconfirmed, non-deleted bills switch to confirmed. IDs already confirmed are
        // skipped silently, and the update result is not returned.
        updateWrapper.eq(FcSalesBill::getPaymentConfirmStatus, ConfirmStatusEnum.CONFIRM_STATUS_NO.getValue());
        this.update(updateWrapper);
    }

    /**
     * 根据开票申请单的费用明细获取销售账单
     *
     * @param dto
     * @param fcArExpenseIdList
     * @return
     */
    @Override
    public List<FcSalesBill> selectFcSalesBill(FcOutputInvoiceExpenseDetailDTO dto, List<Long> fcArExpenseIdList) {
        // The matching is done entirely in the mapper's SQL, using the invoice detail DTO and the
        // expense IDs.
        return baseMapper.selectFcSalesBill(dto, fcArExpenseIdList);
    }

    /**
     * 分页查询应收费用列表
     *
     * @param queryFcArExpenseDTO
     * @return
     */
    @Override
    public PageResponse<FcArExpense> selectPageFcArExpense(QueryFcArExpenseDTO queryFcArExpenseDTO) {
        // The page object carries the page number and size into the mapper. Its total and page
        // count are read back after the query.
        Page<FcArExpense> page = new Page<>(queryFcArExpenseDTO.getPageNum(), queryFcArExpenseDTO.getPageSize());
        List<FcArExpense> list;
        // Settlement way "1" selects the V2 query; any other value, including null, selects the
        // original one.
        if ("1".equals(queryFcArExpenseDTO.getSettlementWay())) {
            // 销售单V2
            list = baseMapper.selectFcArExpenseV2ByParam(page, queryFcArExpenseDTO);
        } else {
            // 销售单
            list = baseMapper.selectFcArExpenseByParam(page, queryFcArExpenseDTO);
        }
        // The page count is narrowed to int for the response.
        return new PageResponse<>(list, page.getTotal(), (int) page.getPages(), page.getSize(), page.getCurrent());
    }

    @Override
    public PageResponse<FcArExpense> selectPageInternalFcArExpense(QueryFcArExpenseDTO queryFcArExpenseDTO) {
        // Internal-bill counterpart of selectPageFcArExpense, with the same V2 switch on
        // settlement way "1".
        Page<FcArExpense> page = new Page<>(queryFcArExpenseDTO.getPageNum(), queryFcArExpenseDTO.getPageSize());
        List<FcArExpense> list;
        if ("1".equals(queryFcArExpenseDTO.getSettlementWay())) {
            // 销售单V2
            list = baseMapper.selectInternalFcArExpenseV2ByParam(page, queryFcArExpenseDTO);
        } else {
            // 销售单
            list = baseMapper.selectInternalFcArExpenseByParam(page, queryFcArExpenseDTO);
        }
        return new PageResponse<>(list, page.getTotal(), (int) page.getPages(), page.getSize(), page.getCurrent());
    }

    /**
     * Builds the set of expense IDs and a map from expense ID to bill number for the repeat check.
     * Duplicate expense IDs collapse, and the last row's bill number is kept.
     */
    private ApiResponse<Long> checkRepeatArExpenseDetail(Long id, List<FcSalesBillArExpenseDetail> fcSalesBillArExpenseDetails) {
        Set<Long> fcArExpenseIdSet = new HashSet<>(fcSalesBillArExpenseDetails.size());
        Map<Long, String> arExpenseDetailMap = new HashMap<>(fcSalesBillArExpenseDetails.size());
        for (FcSalesBillArExpenseDetail detail : fcSalesBillArExpenseDetails) {
            fcArExpenseIdSet.add(detail.getFcArExpenseId());
            arExpenseDetailMap.put(detail.getFcArExpenseId(), detail.getFcArExpenseBillNo());
        }
        return salesBillArExpenseDetailService.checkRepeatArExpenseDetail(fcArExpenseIdSet, arExpenseDetailMap, id);
    }

    @Override
    public List<FcSalesBill> salesBillList(List<Long> ids) {
        // Returns only bills whose is-delete flag is 0 among the given IDs.
        return this.list(new QueryWrapper<FcSalesBill>().lambda()
                .eq(FcSalesBill::getIsDelete, 0)
                .in(FcSalesBill::getId, ids));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateSalesBillAndExpenseInvoiceStatus(FcSalesBill fcSalesBill, List<FcArExpense> expenseList) {
        // The header is updated by ID first. Expense rows are then batch-updated by ID in the
        // table chosen by bill type.
        this.updateById(fcSalesBill);
        if (CollUtil.isNotEmpty(expenseList)) {
            // 内部账单
            if (YesOrNoEnum.YES.getValue().equals(fcSalesBill.getBillType())) {
                // For internal bills the regular expense objects are copied into the internal
                // entity type before the update.
                fcArExpenseInternalService.updateBatchById(BeanConvertUtil.convertList(expenseList, FcArExpenseInternal.class));
            } else {
                fcArExpenseService.updateBatchById(expenseList);
            }
        }
    }

    @Override
    public List<FcSalesBill> querySalesBillByUpdateOverdueStatus(Boolean isNotify) {
        // Selects bills with a credit due above zero, audit status AUDITED and repayment status
        // WAIT_REPAYMENT.
        LambdaQueryWrapper<FcSalesBill> queryWrapper = Wrappers.lambdaQuery();
        // 逾期金额
        queryWrapper.gt(FcSalesBill::getCreditDue, BigDecimal.ZERO);
        // 账单状态
        queryWrapper.eq(FcSalesBill::getAuditStatus, AuditStatusEnum.AUDITED.getCode());
        // 未还款
        queryWrapper.eq(FcSalesBill::getRepaymentStatus, FcSalesBillEnums.RepaymentStatusEnum.WAIT_REPAYMENT.getValue());
        return this.list(queryWrapper);
    }

    @Override
    public List<FcSalesBill> querySalesBillByCustomer(FcSalesBillDTO dto) {
        // Each filter is added only when its DTO value is present. Settle type falls back to CASH
        // when the DTO leaves it null, so there is always a settle-type condition.
        LambdaQueryWrapper<FcSalesBill> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(dto.getCusCustomerId() != null, FcSalesBill::getCusCustomerId, dto.getCusCustomerId());
        queryWrapper.in(CollUtil.isNotEmpty(dto.getCusCustomerIdList()), FcSalesBill::getCusCustomerId, dto.getCusCustomerIdList());
        queryWrapper.eq(StringUtils.isNotEmpty(dto.getCusCustomerCode()), FcSalesBill::getCusCustomerCode, dto.getCusCustomerCode());
        queryWrapper.eq(dto.getOverdueStatus() != null, FcSalesBill::getOverdueStatus, dto.getOverdueStatus());
        queryWrapper.eq(dto.getSettleType() != null, FcSalesBill::getSettleType, dto.getSettleType());
        queryWrapper.eq(dto.getSettleType() == null, FcSalesBill::getSettleType, SettleTypeEnum.CASH.getCode());
        queryWrapper.eq(dto.getRepaymentStatus() != null, FcSalesBill::getRepaymentStatus, dto.getRepaymentStatus());
        return this.list(queryWrapper);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delSaleBillAndExpense(Long saleBillId, Integer billType) {
        // A null bill ID does nothing.
        if (saleBillId != null) {
            List<FcSalesBillArExpenseDetail> detailList = this.salesBillArExpenseDetailMapper.selectList(new QueryWrapper<FcSalesBillArExpenseDetail>().lambda()
                    .eq(FcSalesBillArExpenseDetail::getFcSalesBillId, saleBillId)
            );
            if (CollUtil.isNotEmpty(detailList)) {
                // The expenses are unlinked before the link rows are deleted, because those rows
                // are the only source of the expense IDs.
                List<Long> expenseIds = detailList.stream().map(FcSalesBillArExpenseDetail::getFcArExpenseId).toList();
                this.disassociationExpense(billType, expenseIds);
                this.salesBillArExpenseDetailMapper.delete(new QueryWrapper<FcSalesBillArExpenseDetail>().lambda()
                        .eq(FcSalesBillArExpenseDetail::getFcSalesBillId, saleBillId)
                );
            }
            // The bill row is removed even when it had no link rows.
            this.removeById(saleBillId);
        }
    }

    @Override
    public void updateBillByAutoVerification(FcSalesBill fcSalesBill, List<FcSalesBillFrRegisterDetail> detailList, boolean isAuto) {
        // The header is always updated by ID. Registered-entry details are inserted only when
        // isAuto is true and the list is non-empty, and no existing rows are removed first.
        this.updateById(fcSalesBill);
        if (CollUtil.isNotEmpty(detailList) && isAuto) {
            this.salesBillFrRegisterDetailService.saveBatch(detailList);
        }
    }

    @Override
    public Page<JSONObject> querySalesBillByMiniApp(Page<JSONObject> page, String mergeCode, Long cusCustomerId, Integer cusBillStatus) {
        // Paging, merge-code, customer and status filtering are all done in the mapper query.
        return baseMapper.querySalesBillByMiniApp(page, mergeCode, cusCustomerId, cusBillStatus);
    }

    @Override
    public JSONObject querySalesBillByMiniAppCount(String mergeCode, Long cusCustomerId, Integer cusBillStatus) {
        // Returns the mapper's count row as a JSON object, using the same filters as the paged
        // query.
        return baseMapper.querySalesBillByMiniAppCount(mergeCode, cusCustomerId, cusBillStatus);
    }
}

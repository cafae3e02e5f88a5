/*
 * Persists output invoices together with their receivable-expense detail rows and Nn detail rows,
 * and keeps the invoicing state of the linked receivable expenses in step. Most write methods
 * follow the same path. They save the invoice rows through the inherited MyBatis-Plus service,
 * then the detail rows through their own services. Finally they pass the collected
 * receivable-expense ids to the internal or the regular expense service, chosen by whether the
 * invoice's isInternal value equals the YES value. The red-invoice flag passed along is true only
 * when redInvoiceType is "2". Transactional methods roll back on any exception; the query methods
 * delegate to the mapper.
 */
package com.valsalin.fc.dao.repository.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcOutputInvoiceMapper;
import com.valsalin.fc.dao.repository.FcArExpenseService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.dao.repository.FcOutputInvoiceService;
import com.valsalin.fc.dao.repository.internal.FcArExpenseInternalService;
import com.valsalin.fc.model.dto.invoice.output.CustomerOrderInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceResultDTO;
import com.valsalin.fc.model.dto.invoice.output.OutputInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;
import com.valsalin.framework.model.BaseDo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* description: fc_output_invoice（发票主表）
**/
@Service
public class FcOutputInvoiceServiceImpl extends ServiceImpl<FcOutputInvoiceMapper, FcOutputInvoice> implements FcOutputInvoiceService {

    /**
     * Writes the invoice-to-receivable-expense link rows; their fcArExpenseId values drive the
     * expense status updates.
     */
    @Autowired
    private FcOutputInvoiceExpenseDetailService fcOutputInvoiceExpenseDetailService;
    /**
     * Updates invoicing state on regular receivable expenses, used when isInternal is not the YES
     * value.
     */
    @Autowired
    private FcArExpenseService fcArExpenseService;
    /**
     * Writes the Nn detail rows attached to an invoice.
     */
    @Autowired
    private FcOutputInvoiceNnDetailService fcOutputInvoiceNnDetailService;
    /**
     * 内部费用单服务
     */
    @Autowired
    private FcArExpenseInternalService fcArExpenseInternalService;

    /**
     * Saves one invoice edit and synchronises its detail rows with the incoming lists. Only the
     * first invoice's id is used to find old details, so the list must be non-empty (get(0) throws
     * on an empty list) and its first element must be the invoice the details belong to.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(List<FcOutputInvoice> fcOutputInvoices, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails) {
        //保存发票
        this.saveOrUpdateBatch(fcOutputInvoices);
        //保存发票应收单明细，移除不在本次明细中的旧明细
        FcOutputInvoice fcOutputInvoice = fcOutputInvoices.get(0);
        // Starts empty so that the later addAll contributes nothing when no stale rows exist.
        List<FcOutputInvoiceExpenseDetail> expenseDetails = new ArrayList<>();
        if (CollUtil.isNotEmpty(fcOutputInvoiceExpenseDetails)) {
            // Ids of the incoming details; any stored row for this invoice whose id is not among
            // them is treated as stale.
            List<Long> expenseDetailIds = fcOutputInvoiceExpenseDetails.stream().map(BaseDo::getId).collect(Collectors.toList());
            // Example: stored detail rows 1, 2, 3 and incoming rows with ids 2 and 3 give row 1 as
            // stale.
            expenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda()
                    .eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId())
                    .notIn(BaseDo::getId, expenseDetailIds));
            // Stale rows are deleted but kept in expenseDetails so their expenses still get a
            // status refresh below.
            if (CollUtil.isNotEmpty(expenseDetails)) {
                List<Long> removeIds = expenseDetails.stream().map(BaseDo::getId).collect(Collectors.toList());
                fcOutputInvoiceExpenseDetailService.removeByIds(removeIds);
            }
            // Inserts incoming rows without an id and updates those with one.
            fcOutputInvoiceExpenseDetailService.saveOrUpdateBatch(fcOutputInvoiceExpenseDetails);
        }
        // Nn details are replaced wholesale: every existing row of the invoice is deleted, then
        // the incoming rows are inserted. An empty incoming list leaves the old rows untouched.
        if (CollUtil.isNotEmpty(fcOutputInvoiceNnDetails)) {
            fcOutputInvoiceNnDetailService.remove(new QueryWrapper<FcOutputInvoiceNnDetail>().lambda()
                    .eq(FcOutputInvoiceNnDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()));
            fcOutputInvoiceNnDetailService.saveBatch(fcOutputInvoiceNnDetails);
        }

        // Runs only when expense details were given, matching the block that filled
        // expenseDetails.
        if (CollUtil.isNotEmpty(fcOutputInvoiceExpenseDetails)) {
            // Appends the removed stale rows to the caller's list, mutating it, so the ids passed
            // on cover both kept and dropped expenses. In the example, expenses of rows 1, 2 and 3
            // are all refreshed.
            fcOutputInvoiceExpenseDetails.addAll(expenseDetails);
            List<Long> fcArExpenseIds = fcOutputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
            //更新应收单的开票状态
            if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsInternal())) {
                // The boolean is true only for redInvoiceType "2"; any other value, including
                // null, gives false.
                fcArExpenseInternalService.saveExpenseInvoice(fcArExpenseIds,"2".equals(fcOutputInvoice.getRedInvoiceType()));
            } else {
                fcArExpenseService.saveExpenseInvoice(fcArExpenseIds,"2".equals(fcOutputInvoice.getRedInvoiceType()));
            }
        }

    }

    /**
     * Batch variant covering several invoices at once. Unlike save it never deletes stale detail
     * rows. It only inserts or updates what is passed in.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateBatch(List<FcOutputInvoice> fcOutputInvoiceList, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails) {
        //保存发票
        this.saveOrUpdateBatch(fcOutputInvoiceList);
        //保存发票应收单明细
        if (CollUtil.isNotEmpty(fcOutputInvoiceExpenseDetails)) {
            // Upserts by id; detail rows not in the list stay as they are.
            fcOutputInvoiceExpenseDetailService.saveOrUpdateBatch(fcOutputInvoiceExpenseDetails);
        }
        //保存发票Nn明细
        if (CollUtil.isNotEmpty(fcOutputInvoiceNnDetails)) {
            // Nn details are upserted here rather than deleted and reinserted as in save.
            fcOutputInvoiceNnDetailService.saveOrUpdateBatch(fcOutputInvoiceNnDetails);
        }
        //更新应收单的开票状态
        if (CollUtil.isNotEmpty(fcOutputInvoiceExpenseDetails)) {
            // Each invoice gets its own status update, using only the details whose
            // fcOutputInvoiceId equals its id. Every detail therefore needs a non-null invoice id,
            // since equals is called on it.
            for (FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList) {
                List<Long> fcArExpenseIds = fcOutputInvoiceExpenseDetails.stream().filter(s->s.getFcOutputInvoiceId().equals(fcOutputInvoice.getId())).map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
                // Invoices with no matching detail are skipped, so the expense services never
                // receive an empty id list from here.
                if (CollUtil.isNotEmpty(fcArExpenseIds)) {
                    if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsInternal())) {
                        fcArExpenseInternalService.saveExpenseInvoice(fcArExpenseIds,"2".equals(fcOutputInvoice.getRedInvoiceType()));
                    } else {
                        fcArExpenseService.saveExpenseInvoice(fcArExpenseIds,"2".equals(fcOutputInvoice.getRedInvoiceType()));
                    }
                }
            }
        }

    }

    /**
     * Cancels an invoice by saving its new state. It then refreshes every receivable expense
     * linked through its stored detail rows.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void invoiceCancellation(FcOutputInvoice fcOutputInvoice) {
        //保存发票
        this.saveOrUpdate(fcOutputInvoice);
        // Details are read from the database rather than passed in, so the ids reflect what was
        // last saved for this invoice.
        List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails = fcOutputInvoiceExpenseDetailService.list(new QueryWrapper<FcOutputInvoiceExpenseDetail>().lambda().eq(FcOutputInvoiceExpenseDetail::getFcOutputInvoiceId, fcOutputInvoice.getId()));
        List<Long> fcArExpenseIds = fcOutputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());

        // The red flag is always false here, whatever redInvoiceType the invoice carries.
        if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsInternal())) {
            fcArExpenseInternalService.saveExpenseInvoice(fcArExpenseIds,false);
        } else {
            fcArExpenseService.saveExpenseInvoice(fcArExpenseIds,false);
        }
    }

    /**
     * Builds a dynamic filter in which each condition is added only when its dto value is
     * non-blank or non-empty. Only isDelete = 0 is applied unconditionally, so an empty dto
     * returns every non-deleted invoice. An empty or null id list adds no id condition, widening
     * rather than narrowing the result.
     */
    @Override
    public List<FcOutputInvoice> selectFcOutputInvoice(FcOutputInvoiceExpenseDetailDTO dto, List<Long> fcOutputInvoiceIdList){
        return this.list(new QueryWrapper<FcOutputInvoice>().lambda()
                .like(StringUtils.isNotBlank(dto.getInvoiceHeadName()), FcOutputInvoice::getInvoiceTitle, dto.getInvoiceHeadName())
                .in(CollectionUtils.isNotEmpty(dto.getInvoiceLineStr()), FcOutputInvoice::getInvoiceLine, dto.getInvoiceLineStr())
                .eq(StringUtils.isNotBlank(dto.getInvoiceTitleType()), FcOutputInvoice::getInvoiceTitleType, dto.getInvoiceTitleType())
                .like(StringUtils.isNotBlank(dto.getInvoiceNo()), FcOutputInvoice::getInvoiceNo, dto.getInvoiceNo())
                .like(StringUtils.isNotBlank(dto.getInvoiceCode()), FcOutputInvoice::getInvoiceCode, dto.getInvoiceCode())
                .like(StringUtils.isNotBlank(dto.getTaxpayerIdentificationNo()), FcOutputInvoice::getTaxpayerIdentificationNo, dto.getTaxpayerIdentificationNo())
                .like(StringUtils.isNotBlank(dto.getBlueInvoiceCode()), FcOutputInvoice::getBlueInvoiceCode, dto.getBlueInvoiceCode())
                .like(StringUtils.isNotBlank(dto.getBlueInvoiceNo()), FcOutputInvoice::getBlueInvoiceNo, dto.getBlueInvoiceNo())
                .ge(ObjectUtils.isNotEmpty(dto.getInvoiceDateStart()), FcOutputInvoice::getNnInvoiceTime, dto.getInvoiceDateStart())
                .le(ObjectUtils.isNotEmpty(dto.getInvoiceDateEnd()), FcOutputInvoice::getNnInvoiceTime, dto.getInvoiceDateEnd())
                .in(CollectionUtils.isNotEmpty(dto.getInvoiceStatusStr()), FcOutputInvoice::getStatus, dto.getInvoiceStatusStr())
                .like(StringUtils.isNotBlank(dto.getCode()), FcOutputInvoice::getCode, dto.getCode())
                .eq(StringUtils.isNotBlank(dto.getInvoiceType()), FcOutputInvoice::getInvoiceType, dto.getInvoiceType())
                .in(CollectionUtils.isNotEmpty(fcOutputInvoiceIdList), BaseDo::getId, fcOutputInvoiceIdList)
                .eq(BaseDo::getIsDelete, 0)
                .in(ObjectUtils.isNotEmpty(dto.getRedInvoiceTypeList()), FcOutputInvoice::getRedInvoiceType, dto.getRedInvoiceTypeList())
                .in(CollectionUtils.isNotEmpty(dto.getBlueInvoiceCodeList()), FcOutputInvoice::getBlueInvoiceCode, dto.getBlueInvoiceCodeList())
                .in(CollectionUtils.isNotEmpty(dto.getBlueInvoiceNoList()), FcOutputInvoice::getBlueInvoiceNo, dto.getBlueInvoiceNoList())
                .eq(ObjectUtils.isNotEmpty(dto.getCreateUserName()),BaseDo::getCreateUserName, dto.getCreateUserName())
                .eq(ObjectUtils.isNotEmpty(dto.getUpdateUserName()),BaseDo::getUpdateUserName, dto.getUpdateUserName())
                .ge(ObjectUtils.isNotEmpty(dto.getCreateTimeStart()),BaseDo::getCreateTime, dto.getCreateTimeStart())
                .le(ObjectUtils.isNotEmpty(dto.getCreateTimeEnd()),BaseDo::getCreateTime, dto.getCreateTimeEnd())
                .ge(ObjectUtils.isNotEmpty(dto.getUpdateTimeStart()),BaseDo::getUpdateTime, dto.getUpdateTimeStart())
                .le(ObjectUtils.isNotEmpty(dto.getUpdateTimeEnd()),BaseDo::getUpdateTime, dto.getUpdateTimeEnd()));
    }

    /**
     * Records financial confirmation results for several invoices and then refreshes the invoicing
     * state of their expenses.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateBatchInvoiceResult(List<FcOutputInvoice> fcOutputInvoiceList, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails) {
        // The explicit set calls write the four confirmation columns even when their values are
        // null.
        for(FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList){
            this.update(new UpdateWrapper<FcOutputInvoice>().lambda()
                    .set(FcOutputInvoice::getFinancialConfirmStatus,fcOutputInvoice.getFinancialConfirmStatus())
                    .set(FcOutputInvoice::getFinancialConfirmTime,fcOutputInvoice.getFinancialConfirmTime())
                    .set(FcOutputInvoice::getFinancialConfirmUserId,fcOutputInvoice.getFinancialConfirmUserId())
                    .set(FcOutputInvoice::getFinancialConfirmUserName,fcOutputInvoice.getFinancialConfirmUserName())
                    .eq(FcOutputInvoice::getId,fcOutputInvoice.getId()));
        }
        // Then persists the rest of each invoice entity by id.
        this.saveOrUpdateBatch(fcOutputInvoiceList);
        // The status refresh is skipped entirely when no details are given.
        if(CollUtil.isNotEmpty(fcOutputInvoiceExpenseDetails)){
            for(FcOutputInvoice fcOutputInvoice : fcOutputInvoiceList){
                // Filters details per invoice as in updateBatch, but without an emptiness check.
                // An invoice with no matching detail still triggers a call with an empty id list.
                List<Long> fcArExpenseIds = fcOutputInvoiceExpenseDetails.stream().filter(s -> s.getFcOutputInvoiceId().equals(fcOutputInvoice.getId())).map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
                if(StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsInternal())) {
                    fcArExpenseInternalService.saveExpenseInvoice(fcArExpenseIds, "2".equals(fcOutputInvoice.getRedInvoiceType()));
                } else {
                    fcArExpenseService.saveExpenseInvoice(fcArExpenseIds, "2".equals(fcOutputInvoice.getRedInvoiceType()));
                }
            }
        }
    }

    /**
     * Stores a red invoice returned from red-letter processing and its Nn details. It does not
     * touch receivable expense status.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveRedInvoice(FcOutputInvoice invoice, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails) {
        //保存红冲回来的红字发票信息与明细
        this.saveOrUpdate(invoice);
        // Upserts the Nn details by id, leaving any other rows of the invoice in place.
        fcOutputInvoiceNnDetailService.saveOrUpdateBatch(fcOutputInvoiceNnDetails);
    }

    /**
     * Looks up a single invoice through the mapper query keyed by payer, actualSingle, settlement
     * id and settlement type.
     */
    @Override
    public FcOutputInvoice getFinishByExpenseId(String payer, String actualSingle, Long settlementId, String settlementType) {
        return this.baseMapper.getFinishByExpenseId(payer,actualSingle,settlementId,settlementType);
    }

    /**
     * Returns strings from the mapper's red-invoice query for the given ids, filtered by the
     * isInternal value.
     */
    @Override
    public List<String> listRedInvoice(List<Long> idList, String isInternal) {
        return this.baseMapper.listRedInvoice(idList,isInternal);
    }

    /**
     * Returns invoice results for the given source bill numbers, narrowed by status and invoice
     * source lists.
     */
    @Override
    public List<FcOutputInvoiceResultDTO> selectByOrder(List<String> sourceBillNoList, List<String> statusList, List<String> invoiceSourceList) {
        return this.baseMapper.selectByOrder(sourceBillNoList, statusList, invoiceSourceList);
    }

    /**
     * Maps invoice ids to their source bill numbers via the mapper.
     */
    @Override
    public List<String> selectSourceBillNoList(List<Long> fcOutputInvoiceIdList) {
        return this.baseMapper.selectSourceBillNoList(fcOutputInvoiceIdList);
    }

    /**
     * Returns invoice results for the given source bill numbers without status or source filters.
     */
    @Override
    public List<FcOutputInvoiceResultDTO> selectByBillNo(List<String> sourceBillNoList) {
        return this.baseMapper.selectByBillNo(sourceBillNoList);
    }

    @Override
    public Page<CustomerOrderInvoiceDTO> selectPageByCustomer(QueryInvoiceDTO dto) {
        // Page number and size come straight from the query dto; the mapper fills records and
        // total into this page.
        Page<CustomerOrderInvoiceDTO> page = new Page<>(dto.getPageNum(), dto.getPageSize());
        return this.baseMapper.selectPageByCustomer(page,dto);
    }

    /**
     * Routes this insert to the data source named "bc" rather than the default one. The method
     * carries no Transactional annotation of its own.
     */
    @TargetDataSource(name = "bc")
    @Override
    public void insertU8c(List<OutputInvoiceDTO> outputInvoiceDTOList) {
        this.getBaseMapper().insertU8c(outputInvoiceDTOList);
    }

    /**
     * Cancels a manually issued invoice using a caller-built update wrapper, so the caller decides
     * which rows and columns change. The blue invoice is optional; the details list must be
     * non-null because it is streamed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void cancelManualInvoice(LambdaUpdateWrapper<FcOutputInvoice> wrapper, FcOutputInvoice fcOutputInvoice, FcOutputInvoice blueOutputInvoice, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails) {
        // The wrapper's own conditions pick the rows; this step updates nothing beyond what the
        // wrapper defines.
        this.update(wrapper);
        if (blueOutputInvoice != null) {
            // Persists the blue invoice by id only when one is supplied, for example to restore
            // its state after its red counterpart is cancelled.
            this.updateById(blueOutputInvoice);
        }
        //更新应收单的开票状态
        List<Long> fcArExpenseIds = fcOutputInvoiceExpenseDetails.stream().map(FcOutputInvoiceExpenseDetail::getFcArExpenseId).collect(Collectors.toList());
        // Internal or regular expense service is chosen from fcOutputInvoice, not from the blue
        // invoice, with the red flag derived from its redInvoiceType.
        if (StrUtil.equals(FcCommonEnum.YesOrNoStrEnum.YES.getValue(), fcOutputInvoice.getIsInternal())) {
            fcArExpenseInternalService.saveExpenseInvoice(fcArExpenseIds,"2".equals(fcOutputInvoice.getRedInvoiceType()));
        } else {
            fcArExpenseService.saveExpenseInvoice(fcArExpenseIds,"2".equals(fcOutputInvoice.getRedInvoiceType()));
        }

    }

}

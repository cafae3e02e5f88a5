/*
 * Writes payment registers together with their details, voucher files, input invoices,
 * invoice-expense rows and payable expenses, each write method in one transaction that rolls back
 * on any exception. handleVerification inserts or updates the register and replaces its voucher
 * files. When detail rows are given, it saves them and updates the linked invoice, invoice-expense
 * and expense rows, routing expenses to the internal table for the INTERNAL source. removeDetail
 * deletes detail rows and rewrites the same dependent rows. updateRegisterAndDetail applies update
 * wrappers built by the caller, and listByBillNoList reads non-deleted registers by bill number.
 */
package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcFpRegisterMapper;
import com.valsalin.fc.dao.repository.FcApExpenseService;
import com.valsalin.fc.dao.repository.FcFpRegisterDetailService;
import com.valsalin.fc.dao.repository.FcFpRegisterService;
import com.valsalin.fc.dao.repository.FcInputInvoiceExpenseDetailService;
import com.valsalin.fc.dao.repository.FcInputInvoiceService;
import com.valsalin.fc.dao.repository.fr.FcRegisterFileService;
import com.valsalin.fc.dao.repository.internal.FcApExpenseInternalService;
import com.valsalin.fc.model.entity.FcApExpense;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.internal.FcApExpenseInternal;
import com.valsalin.fc.model.enums.FcCommonEnum;
import com.valsalin.framework.util.BeanConvertUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FcFpRegisterServiceImpl extends ServiceImpl<FcFpRegisterMapper, FcFpRegister> implements FcFpRegisterService {


    /**
     * Constructor-injected collaborators; every one of them is written inside the transactional
     * methods below.
     */
    private final FcFpRegisterDetailService fcFpRegisterDetailService;
    private final FcRegisterFileService fcRegisterFileService;

    private final FcInputInvoiceService fcInputInvoiceService;
    private final FcInputInvoiceExpenseDetailService fcInputInvoiceExpenseDetailService;
    private final FcApExpenseService fcApExpenseService;
    /**
     * Used only in handleVerification, and only when the source is INTERNAL; removeDetail always
     * writes expenses through the regular expense service.
     */
    private final FcApExpenseInternalService fcApExpenseInternalService;


    public FcFpRegisterServiceImpl(FcFpRegisterDetailService fcFpRegisterDetailService, FcRegisterFileService fcRegisterFileService, FcInputInvoiceService fcInputInvoiceService, FcInputInvoiceExpenseDetailService fcInputInvoiceExpenseDetailService, FcApExpenseService fcApExpenseService, FcApExpenseInternalService fcApExpenseInternalService) {
        this.fcFpRegisterDetailService = fcFpRegisterDetailService;
        this.fcRegisterFileService = fcRegisterFileService;
        this.fcInputInvoiceService = fcInputInvoiceService;
        this.fcInputInvoiceExpenseDetailService = fcInputInvoiceExpenseDetailService;
        this.fcApExpenseService = fcApExpenseService;
        this.fcApExpenseInternalService = fcApExpenseInternalService;
    }

    /**
     * isUpdate chooses between an UPDATE by id and an INSERT of the register. The same object's id
     * is then read for the file replacement, so after an insert that step depends on save having
     * set the id on the object.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void handleVerification(boolean isUpdate, FcFpRegister fcFpRegister, List<FcFpRegisterDetail> fcFpRegisterDetailList, List<FcRegisterFile> fcRegisterFileList,
                                   List<FcInputInvoice> fcInputInvoiceList, List<FcInputInvoiceExpenseDetail> fcInputInvoiceExpenseDetailList,
                                   List<FcApExpense> fcApExpenseList, FcCommonEnum.ApExpenseSource source) {
        if (isUpdate) {
            LambdaUpdateWrapper<FcFpRegister> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
            //支付方式为收款抵扣时
            if (FcCommonEnum.PayWayEnum.CREDIT_DEDUCTION.getValue().equals(fcFpRegister.getPayWay())) {
                lambdaUpdateWrapper.set(FcFpRegister::getCardNo, null);
                lambdaUpdateWrapper.set(FcFpRegister::getBank, null);
            }
            lambdaUpdateWrapper.eq(FcFpRegister::getId, fcFpRegister.getId());
            this.update(fcFpRegister, lambdaUpdateWrapper);
        } else {
            this.save(fcFpRegister);
        }

        // Files are replaced only when a non-empty list arrives: every existing row with business
        // type 2 and this register's id is deleted, then the new list is inserted. A null or empty
        // list leaves the old files untouched.
        if (CollectionUtils.isNotEmpty(fcRegisterFileList)) {
            //先删除该付款单原有凭证再保存
            QueryWrapper<FcRegisterFile> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda().eq(FcRegisterFile::getBusinessType,2);
            queryWrapper.lambda().eq(FcRegisterFile::getBusinessId,fcFpRegister.getId());
            fcRegisterFileService.getBaseMapper().delete(queryWrapper);
            fcRegisterFileService.saveBatch(fcRegisterFileList);
        }

        //费用
        if (CollectionUtils.isNotEmpty(fcFpRegisterDetailList)) {
            // saveOrUpdateBatch inserts rows whose id is null or not found and updates the others,
            // so new and edited details can arrive in one list.
            this.fcFpRegisterDetailService.saveOrUpdateBatch(fcFpRegisterDetailList);
            //进项发票
            if (CollectionUtils.isNotEmpty(fcInputInvoiceList)) {
                this.fcInputInvoiceService.updateBatchById(fcInputInvoiceList);
            }

            this.fcInputInvoiceExpenseDetailService.updateBatchById(fcInputInvoiceExpenseDetailList);
            //应付费用
            if (FcCommonEnum.ApExpenseSource.INTERNAL.equals(source)) {
                fcApExpenseInternalService.updateBatchById(BeanConvertUtil.convertList(fcApExpenseList, FcApExpenseInternal.class));
            } else {
                fcApExpenseService.updateBatchById(fcApExpenseList);
            }

        }


    }

    /**
     * Updates the register by id, deletes the given detail rows by id, then writes back the
     * supplied invoice, invoice-expense and expense rows. It all runs in one transaction, so a
     * failure in any later step also restores the deleted details.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeDetail(FcFpRegister fcFpRegister, List<Long> detailIds, List<FcInputInvoice> fcInputInvoiceList,
                             List<FcInputInvoiceExpenseDetail> fcInputInvoiceExpenseDetailList,
                             List<FcApExpense> fcApExpenseList) {
        this.updateById(fcFpRegister);
        this.fcFpRegisterDetailService.removeByIds(detailIds);
        if (CollectionUtils.isNotEmpty(fcInputInvoiceList)) {
            fcInputInvoiceService.updateBatchById(fcInputInvoiceList);
        }
        fcInputInvoiceExpenseDetailService.updateBatchById(fcInputInvoiceExpenseDetailList);
        fcApExpenseService.updateBatchById(fcApExpenseList);
    }

    /**
     * Either wrapper may be null to skip that table. The caller builds both the SET and WHERE
     * clauses, so this method adds no id or soft-delete filter of its own.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateRegisterAndDetail(LambdaUpdateWrapper<FcFpRegister> registerLambdaUpdateWrapper,
                                        LambdaUpdateWrapper<FcFpRegisterDetail> detailLambdaUpdateWrapper, List<FcRegisterFile> fcRegisterFileList) {
        if (registerLambdaUpdateWrapper != null) {
            this.update(registerLambdaUpdateWrapper);
        }
        if (detailLambdaUpdateWrapper != null) {
            this.fcFpRegisterDetailService.update(detailLambdaUpdateWrapper);
        }

        // The old files cleared are those of the first list entry's business id only. Files passed
        // for another register would be inserted without clearing that register's existing ones.
        if (CollectionUtils.isNotEmpty(fcRegisterFileList)) {
            //先删除该付款单原有凭证再保存
            QueryWrapper<FcRegisterFile> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda().eq(FcRegisterFile::getBusinessType,2);
            queryWrapper.lambda().eq(FcRegisterFile::getBusinessId,fcRegisterFileList.get(0).getBusinessId());
            fcRegisterFileService.getBaseMapper().delete(queryWrapper);
            fcRegisterFileService.saveBatch(fcRegisterFileList);
        }
    }

    @Override
    public List<FcFpRegister> listByBillNoList(List<String> billNoList) {
        // Queries through baseMapper with an IN on bill numbers, and isDelete = false excludes
        // soft-deleted registers.
        return this.baseMapper.selectList(Wrappers.<FcFpRegister>lambdaQuery()
                .in(FcFpRegister::getBillNo,billNoList)
                .eq(FcFpRegister::getIsDelete,false));
    }
}

/*
 * Declares payment-registration (FcFpRegister) operations on top of MyBatis-Plus IService.
 * handleVerification and removeDetail each receive the register together with the invoices,
 * invoice expense details and payable expenses tied to it, so all linked records arrive in one
 * call rather than several. updateRegisterAndDetail leaves its conditions to the caller, and
 * listByBillNoList is the batch lookup by bill number.
 */
package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcApExpense;
import com.valsalin.fc.model.entity.FcFpRegister;
import com.valsalin.fc.model.entity.FcFpRegisterDetail;
import com.valsalin.fc.model.entity.FcInputInvoice;
import com.valsalin.fc.model.entity.FcInputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.enums.FcCommonEnum;

import java.util.List;

/**
 * @description：付款登记Service
 */
public interface FcFpRegisterService extends IService<FcFpRegister> {


    /**
     * 审核取消核销--详情和编辑页
     *
     * @param t                 需要保存 or 更新的付款登记单
     * @param saveFcFpRegister  付款登记明细详情页需要更新保存的数据和并且由付款登记带过来的数据
     * @param saveRegisterFiles 付款登记附件数据和并且由付款登记带过来的数据
     * @param inputInvoices     付款登记金额大于0，则和其明细中的发票关联进行了正常核销
     * @param edInvoiceItems    付款登记金额小于0，则和其明细中的发票进行了电子红冲核销操作
     * @param apExpenses        付款登记明细中的其他应付中的金额是否大于0,是否已生效情况来判断谁的核销过来的
     * @param type              是单据关联付款登记的付款，还是单据关联付款登记的收款
     */
    void handleVerification(boolean isUpdate, FcFpRegister t, List<FcFpRegisterDetail> saveFcFpRegister, List<FcRegisterFile> saveRegisterFiles, List<FcInputInvoice> inputInvoices, List<FcInputInvoiceExpenseDetail> edInvoiceItems, List<FcApExpense> apExpenses, FcCommonEnum.ApExpenseSource type);


    /**
     * 审核取消核销--列表页删除或者全部删除时
     *
     * @param t
     * @param removeIds 列表页删除传的ids
     */
    void removeDetail(FcFpRegister t, List<Long> removeIds, List<FcInputInvoice> inputInvoices, List<FcInputInvoiceExpenseDetail> edInvoiceItems, List<FcApExpense> apExpenses);

    /**
     * The caller builds both LambdaUpdateWrapper objects, so their set and where clauses decide
     * which register rows and which detail rows change. The attachment list is passed in the same
     * call.
     */
    void updateRegisterAndDetail(LambdaUpdateWrapper<FcFpRegister> registerLambdaUpdateWrapper, LambdaUpdateWrapper<FcFpRegisterDetail> detailLambdaUpdateWrapper, List<FcRegisterFile> fcRegisterFileList);

    /**
     * Looks up registers by a list of bill numbers, not a single one.
     */
    List<FcFpRegister> listByBillNoList(List<String> billNoList);
}

/*
 * Declares the MyBatis-Plus service for FcSalesBill and the bill-level operations built on it.
 * Saving takes the bill together with its AR expense details, FR register details and the details
 * to delete. Deleting and payment confirmation work on lists of bill ids with the logged-in user,
 * while auditing takes a DTO. Other methods page AR expenses, link or unlink expenses from a bill,
 * update invoice status, select bills by overdue flag, apply automatic write-off results, and
 * serve paged mini-app queries with a separate count.
 */
package com.valsalin.fc.dao.repository.sales;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillAuditDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillDTO;
import com.valsalin.fc.model.dto.sales.FcSalesBillRequestDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.FcRegisterFile;
import com.valsalin.fc.model.entity.sales.FcSalesBill;
import com.valsalin.fc.model.entity.sales.FcSalesBillAccountFtp;
import com.valsalin.fc.model.entity.sales.FcSalesBillArExpenseDetail;
import com.valsalin.fc.model.entity.sales.FcSalesBillDetail;
import com.valsalin.fc.model.entity.sales.FcSalesBillFrRegisterDetail;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.auth.model.LoginUserInfo;
import com.valsalin.framework.model.PageResponse;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 收款单账单 服务类
 * </p>
 */
public interface SalesBillService extends IService<FcSalesBill> {

    List<FcSalesBill> salesBillList(List<Long> salesBillIds);

    /**
     * 批量删除收款账单
     *
     * @param id
     * @param loginUserInfo
     */
    ApiResponse<Void> deleteByIds(List<Long> id, LoginUserInfo loginUserInfo);

    /**
     * 保存创建的收款账单
     *
     * @param salesBill
     * @param salesBillArExpenseDetails
     * @param salesBillFrRegisterDetails
     * @param deleteSalesBillDetail
     */
    ApiResponse<FcSalesBill> save(FcSalesBill salesBill,
                                  List<FcSalesBillArExpenseDetail> salesBillArExpenseDetails,
                                  List<FcSalesBillFrRegisterDetail> salesBillFrRegisterDetails,
                                  List<FcSalesBillDetail> deleteSalesBillDetail,
                                  FcSalesBillRequestDTO salesBillRequestDTO, Collection<FcSalesBillArExpenseDetail> fcArExpenseDetails);

    /**
     * Takes the bill with its register files, AR expense details, FR register details and account
     * FTP rows plus an isCopy flag, and returns nothing, unlike save, which returns an
     * ApiResponse.
     */
    void saveSalesBillXj(boolean isCopy, FcSalesBill salesBill, List<FcRegisterFile> registerFileList,
                         List<FcSalesBillArExpenseDetail> salesBillArExpenseDetails,
                         List<FcSalesBillFrRegisterDetail> salesBillFrRegisterDetails, List<FcSalesBillAccountFtp> salesBillAccountFtps);

    boolean updateAuditStatusByIds(FcSalesBillAuditDTO auditDTO);

    void paymentConfirmFcFrRegister(List<Long> ids, LoginUserInfo loginUserInfo);

    /**
     * Selects bills matching an output invoice expense detail DTO together with a list of bill
     * detail ids.
     */
    List<FcSalesBill> selectFcSalesBill(FcOutputInvoiceExpenseDetailDTO outputInvoiceExpenseDetailDTO, List<Long> fcSalesBillDetailIds);

    PageResponse<FcArExpense> selectPageFcArExpense(QueryFcArExpenseDTO queryFcArExpenseDTO);

    /**
     * Uses the same query DTO and page type as selectPageFcArExpense, here for internal expenses.
     */
    PageResponse<FcArExpense> selectPageInternalFcArExpense(QueryFcArExpenseDTO queryFcArExpenseDTO);

    /**
     * Updates invoice status on the bill and on each expense in the list together, so both sides
     * stay consistent. An internal bill (bill type 1) writes its expenses to the internal table.
     */
    void updateSalesBillAndExpenseInvoiceStatus(FcSalesBill salesBill, List<FcArExpense> arExpenseList);


    /**
     * 更新账单中是否逾期字段
     */
    List<FcSalesBill> querySalesBillByUpdateOverdueStatus(Boolean overdue);

    /**
     * Filters bills by the customer fields carried in the bill DTO.
     */
    List<FcSalesBill> querySalesBillByCustomer(FcSalesBillDTO fcSalesBillDTO);

    /**
     * 修改账单下的费用信息为 无
     *
     * @param type
     * @param arExpenseIds
     */
    void disassociationExpense(Integer type, List<Long> arExpenseIds);

    /**
     * 修改费用信息 为账单新建费用
     *
     * @param type
     * @param fcSalesBillId
     * @param invoiceNo
     * @param arExpenseIds
     */
    void associationExpense(Integer type, Long fcSalesBillId, String invoiceNo, List<Long> arExpenseIds);

    /**
     * Takes one bill id plus an ar_type integer, in the same Integer form as the type argument of
     * associationExpense and disassociationExpense.
     */
    void delSaleBillAndExpense(Long salesBillId, Integer ar_type);

    /**
     * 自动核销后修改销售单实际付款
     *
     * @param salesBill
     */
    void updateBillByAutoVerification(FcSalesBill salesBill, List<FcSalesBillFrRegisterDetail> availableAmountReceivedDetailDTOList, boolean isVerification);

    /**
     * Pages JSON rows for the mini app, filtered by customer name, customer id and status.
     */
    Page<JSONObject> querySalesBillByMiniApp(Page<JSONObject> page, String customerName, Long customerId, Integer status);

    /**
     * Takes the same three filters as querySalesBillByMiniApp and returns its result as a single
     * JSONObject.
     */
    JSONObject querySalesBillByMiniAppCount(String customerName, Long customerId, Integer status);
}

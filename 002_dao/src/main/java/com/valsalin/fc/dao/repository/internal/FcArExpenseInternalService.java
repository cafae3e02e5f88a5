/*
 * Declares queries, deletes and invoice-state updates for internal AR expense transaction rows, on
 * top of IService CRUD. The rows are keyed by AR expense number, AR expense ID, bill number, sales
 * bill IDs and the supplying and selling company IDs.
 */
package com.valsalin.fc.dao.repository.internal;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.internal.FcArExpenseInternal;

import java.util.List;

public interface FcArExpenseInternalService extends IService<FcArExpenseInternal> {


    /**
     * 查询主交易信息
     *
     * @param arExpenseNo
     * @param billNo
     * @return
     */
    FcArExpenseInternal selectMainByExpense(String arExpenseNo, String billNo, Long supplyCompanyId, Long saleCompanyId);

    /**
     * Returns the number of non-deleted rows linked to the given AR expense ID.
     */
    int selectByExpenseIdCount(Long arExpenseId);

    /**
     * 根据费用id，删除未开票的交易
     */
    int deleteByExpenseId(Long arExpenseId);

    /**
     * 根据费用id下载发票情况
     */
    void saveExpenseInvoice(List<Long> arExpenseIds, boolean isAllRedDeductible);

    /**
     * 将交易数据的费单信息设置为空
     */
    void setNullSaleBillRel(List<Long> saleBillIds);

    /**
     * 查询费用已下载发票数量
     */
    int countInvoicedByExpense(String arExpenseNo);

    /**
     * 查询某费用生成了的交易数据数量
     */
    int countIsGenerateSalesBillByExpense(String arExpenseNo);


    /**
     * Deletes the non-deleted rows of the AR expense number whatever their invoice status, and
     * returns the affected row count.
     */
    int deleteByExpense(String arExpenseNo);

    /**
     * 根据ar费用编码和单据编号查询
     * @param arExpenseNo
     * @param billNo
     * @return
     */
    List<FcArExpenseInternal> selectByExpense(String arExpenseNo, String billNo);

    /**
     * Company IDs are optional filters here and are passed supply first, then sale.
     */
    void deleteByExpense(String arExpenseNo, Long supplyCompanyId, Long saleCompanyId);

    /**
     * 查询 ar费用单据
     * @param arExpenseNo
     * @param saleCompanyId
     * @param supplyCompanyId
     * @return
     */
    List<String> selectIdByArExpense(String arExpenseNo, Long saleCompanyId, Long supplyCompanyId);
}

/*
 * Declares the receivable expense (FcArExpense) operations built on MyBatis-Plus IService, which
 * already supplies single-entity save, update, remove, get and list. The added methods fall into
 * three groups: lookups by bill number, source bill, invoice or cost task; paged views for order
 * invoices and reports; and batch writes. Paged views come in pairs that take the same filter
 * parameter types. One method of each pair returns rows or a page, and the other returns a sum or
 * a count, so one filter object can drive both.
 */
package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.model.dto.ar.ExpenseResetCustomerDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseReportQueryDTO;
import com.valsalin.fc.model.dto.ar.FcArExpenseSumDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.fc.model.dto.ar.RefreshDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.order.OrderInfoInvoiceDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseCostTask;
import com.valsalin.fc.model.entity.fr.FcFrRegister;
import com.valsalin.fc.model.entity.fr.FcFrRegisterDetail;

import java.util.List;

public interface FcArExpenseService extends IService<FcArExpense> {
    /**
     * 根据id将关联的主单号置空
     *
     * @param deliveryIdList 关联出库单id
     */
    void setNullSaleBillRel(List<Long> deliveryIdList);

    /**
     * 判断是否已关联发票
     *
     * @param orderInfoId 订单信息id
     * @return 发票关联list
     */
    List<FcArExpense> selectIsInvoiced(Long orderInfoId);

    /**
     * 获取退货退款单查询的应收杂费
     *
     * @param arExpenseQueryDTO
     * @return
     */
    List<FcArExpense> queryFrArExpenseList(FcArExpenseQueryDTO arExpenseQueryDTO);

    /**
     * 获取源单据id关联应收
     *
     * @param sourceBillIdList 源单据id
     * @return
     */
    List<FcArExpense> queryBySourceBillId(Long sourceBillIdList);

    /**
     * @param updateArExpense
     * @param fcFrRegisterList
     * @param frRegisterDetailList
     */
    void chargeOffReturnRefund(List<FcArExpense> updateArExpense, List<FcFrRegister> fcFrRegisterList, List<FcFrRegisterDetail> frRegisterDetailList);


    void saveExpenseInvoice(List<Long> arIdList, boolean isConfirm);

    /**
     * 一个出库单有手工录入数据的话，则采用杂费接收，如果出库单优惠金额大于0，则采用了优惠政策
     *
     * @param arExpenseDTO
     * @return
     */
    List<FcArExpense> queryArExpense(FcArExpenseDTO arExpenseDTO);

    List<FcArExpense> selectArExpense(FcOutputInvoiceExpenseDetailDTO outputInvoiceExpenseDetailDTO, List<Long> expenseIdList);

    /**
     * 已反审取消冲抵 校验单号
     *
     * @param arExpenseList
     */
    void cancelAuditOtherAr(List<FcArExpense> arExpenseList);

    /**
     * 处理应收核销的调整单数据
     *
     * @return
     */
    List<FcArExpense> revisedData();

    void updateBatch(List<FcArExpense> fcArExpenseList);

    void updateBatchRefundType(List<FcArExpense> fcArExpenseList);

    /**
     * Forms a report set with queryArExpenseReportList and queryArExpenseReportSize, all taking
     * FcArExpenseReportQueryDTO. This one returns the page rows, the list method returns a single
     * VO, and the size method returns the int row count. For example, 45 rows at 20 per page gives
     * 3 pages.
     */
    List<FcArExpenseVO> queryArExpenseReportByPage(FcArExpenseReportQueryDTO arExpenseReportQueryDTO);

    FcArExpenseVO queryArExpenseReportList(FcArExpenseReportQueryDTO arExpenseReportQueryDTO);

    int queryArExpenseReportSize(FcArExpenseReportQueryDTO arExpenseReportQueryDTO);

    void updateArExpenseBySourceBillNo(FcArExpenseDTO fcArExpenseDTO);

    void updateArExpenseSalesman(FcArExpenseDTO fcArExpenseDTO);

    List<FcArExpense> queryByAdjustSourceExpenseBillNoList(List<String> sourceClearBalanceBillNo);

    List<FcArExpense> queryBySourceBillNoAndSourceSku(List<FcArExpenseDTO> fcArExpenseDtoList);

    /**
     * Takes a Page typed for FcArExpense but returns one of FcArExpenseDTO, so the page object
     * carries current and size in and the records come back as DTOs.
     * FcOrderInfoInvoiceService.queryPage has the same two filter parameters.
     */
    Page<FcArExpenseDTO> queryPage(Page<FcArExpense> page, OrderInfoInvoiceDTO orderInfoInvoiceDTO, List<FcOrderInfoInvoiceQueryDTO> queryDTO);

    /**
     * Takes the same two filters as queryPage and returns one DTO instead of a page.
     */
    FcArExpenseDTO querySumPage(OrderInfoInvoiceDTO orderInfoInvoiceDTO, List<FcOrderInfoInvoiceQueryDTO> queryDTO);

    List<FcArExpenseDTO> queryList(FcOrderInfoInvoiceQueryDTO queryDTO);

    Page<FcArExpenseDTO> queryPageByOrder(FcOrderInfoInvoiceQueryDTO dto);

    /**
     * Every filter is optional. The sku ids and brand ids are lists, and the rest
     * are single values.
     */
    List<FcArExpenseVO> selectLastExpenseList(Long settlementId, List<Long> psSkuIdList, String value, List<Long> psBrandIds, String submitTime);

    /**
     * Shares FcOrderInfoInvoiceQueryDTO with queryPageByOrder and queryPageByOrderSum, but returns
     * sum DTOs as a plain list rather than a Page.
     */
    List<FcArExpenseSumDTO> queryPageByOrderBillNo(FcOrderInfoInvoiceQueryDTO dto);

    FcArExpenseSumDTO queryPageByOrderSum(FcOrderInfoInvoiceQueryDTO dto);

    List<FcArExpense> selectListToInternal();

    /**
     * Pairs with selectForInternalCount on the same ExpenseResetCustomerDTO, one giving the rows
     * and the other their int count.
     */
    List<FcArExpense> selectForInternal(ExpenseResetCustomerDTO expenseResetCustomerDTO);

    int selectForInternalCount(ExpenseResetCustomerDTO expenseResetCustomerDTO);

    List<RefreshDTO> queryYesArExpenseList(FcOrderInfoInvoiceQueryDTO queryDTO);

    FcArExpense queryByBillNo(String billNo);

    /**
     * queryExpenseByOut and queryExpenseByIn take the same cost-task list type and both return
     * expense entities.
     */
    List<FcArExpense> queryExpenseByOut(List<FcArExpenseCostTask> expenseCostTasks);

    List<FcArExpense> queryExpenseByIn(List<FcArExpenseCostTask> expenseCostTasks);

    List<FcArExpense> queryExpenseByItemsIdList(List<FcArExpenseDTO> idList);

    /**
     * Receives the update list and the insert list in one call, so existing and new rows are
     * written together, and returns a list of strings.
     */
    List<String> saveAndUpdateExpense(List<FcArExpense> updateList, List<FcArExpense> insertList);

    /**
     * Single-number form of queryByAdjustSourceExpenseBillNoList, returning one entity instead of
     * a list.
     */
    FcArExpense queryByAdjustSourceExpenseBillNo(String billNo);
}

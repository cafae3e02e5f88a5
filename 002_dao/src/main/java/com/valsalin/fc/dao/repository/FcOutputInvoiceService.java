package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.invoice.output.CustomerOrderInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceResultDTO;
import com.valsalin.fc.model.dto.invoice.output.OutputInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;
import com.valsalin.framework.jdbc.datasource.TargetDataSource;

import java.util.List;

/**
 * @descriptionï¼šé”€å”®å‘ç¥¨Service
 */
public interface FcOutputInvoiceService extends IService<FcOutputInvoice> {

    /**
     * 保存
     *
     * @param fcOutputInvoices
     * @param fcOutputInvoiceExpenseDetails
     * @param fcOutputInvoiceNnDetails
     */
    void save(List<FcOutputInvoice> fcOutputInvoices, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails);

    /**
     * 批量修改
     *
     * @param fcOutputInvoices
     * @param fcOutputInvoiceExpenseDetail
     * @param fcOutputInvoiceNnDetails
     */
    void updateBatch(List<FcOutputInvoice> fcOutputInvoices, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetail, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails);

    /**
     * 销售发票-作废
     *
     * @param fcOutputInvoice
     */
    void invoiceCancellation(FcOutputInvoice fcOutputInvoice);

    /**
     * Filters by both the DTO and the expense detail id list, and the two conditions combine.
     */
    List<FcOutputInvoice> selectFcOutputInvoice(FcOutputInvoiceExpenseDetailDTO queryDTO, List<Long> fcOutputInvoiceExpenseDetails);

    /**
     * Writes invoice results for headers and their expense details together, so both lists should
     * describe the same invoices.
     */
    void updateBatchInvoiceResult(List<FcOutputInvoice> fcOutputInvoiceList, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails);


    /**
     * 保存红字发票
     *
     * @param fcOutputInvoice
     * @param fcOutputInvoiceNnDetails
     */
    void saveRedInvoice(FcOutputInvoice fcOutputInvoice, List<FcOutputInvoiceNnDetail> fcOutputInvoiceNnDetails);

    /**
     * 手动取消
     *
     * @param warper
     * @param fcOutputInvoice
     * @param fcOutputInvoiceNnDetail
     * @param fcOutputInvoiceExpenseDetills
     */
    void cancelManualInvoice(LambdaUpdateWrapper<FcOutputInvoice> warper, FcOutputInvoice fcOutputInvoice, FcOutputInvoice fcOutputInvoiceNnDetail, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetills);

    /**
     * 获取完成状态的单据
     *
     * @param outInvoiceType
     * @param fcOutputInvoiceExpenseDetail
     * @param invoiceBillNoType
     * @param s
     * @return
     */
    FcOutputInvoice getFinishByExpenseId(String outInvoiceType, String fcOutputInvoiceExpenseDetail, Long invoiceBillNoType, String s);

    /**
     * 根据前置发票单号查询生成单据是否生成红字发票
     *
     * @param ids
     * @return
     */
    List<String> listRedInvoice(List<Long> ids, String u8InvoiceBillNo);

    /**
     * The three lists (order numbers, order item numbers, sale bill numbers) each act as a filter.
     * What an empty list means depends on the mapper.
     */
    List<FcOutputInvoiceResultDTO> selectByOrder(List<String> orderNo, List<String> orderItemNo, List<String> saleBillNo);

    /**
     * Maps return invoice ids to the source bill numbers they refer to.
     */
    List<String> selectSourceBillNoList(List<Long> returnInvoiceIdList);

    /**
     * 根据单据编号查询数据
     *
     * @param billNoList
     * @return
     */
    List<FcOutputInvoiceResultDTO> selectByBillNo(List<String> billNoList);

    /**
     * 根据条件查询
     *
     * @param invoiceDTO
     * @return
     */
    Page<CustomerOrderInvoiceDTO> selectPageByCustomer(QueryInvoiceDTO invoiceDTO);


    /**
     * U8C同步发票 插入
     *
     * @param fcOutputInvoiceDTOS
     */
    @TargetDataSource(name = "bc")
    void insertU8c(List<OutputInvoiceDTO> fcOutputInvoiceDTOS);

}

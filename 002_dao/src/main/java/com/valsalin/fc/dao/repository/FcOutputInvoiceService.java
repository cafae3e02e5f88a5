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
     * Filters by both the DTO and the output invoice id list, and the two conditions combine.
     */
    List<FcOutputInvoice> selectFcOutputInvoice(FcOutputInvoiceExpenseDetailDTO queryDTO, List<Long> fcOutputInvoiceIdList);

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
     * @param wrapper
     * @param fcOutputInvoice
     * @param blueOutputInvoice
     * @param fcOutputInvoiceExpenseDetails
     */
    void cancelManualInvoice(LambdaUpdateWrapper<FcOutputInvoice> wrapper, FcOutputInvoice fcOutputInvoice, FcOutputInvoice blueOutputInvoice, List<FcOutputInvoiceExpenseDetail> fcOutputInvoiceExpenseDetails);

    /**
     * 获取完成状态的单据
     *
     * @param payer
     * @param actualSingle
     * @param settlementId
     * @param settlementType
     * @return
     */
    FcOutputInvoice getFinishByExpenseId(String payer, String actualSingle, Long settlementId, String settlementType);

    /**
     * 根据费用单获取红冲流水号
     *
     * @param idList 费用单主键id
     * @param isInternal
     * @return
     */
    List<String> listRedInvoice(List<Long> idList, String isInternal);

    /**
     * The three lists (source bill numbers, invoice statuses, invoice sources) each act as a filter.
     * What an empty list means depends on the mapper.
     */
    List<FcOutputInvoiceResultDTO> selectByOrder(List<String> sourceBillNoList, List<String> statusList, List<String> invoiceSourceList);

    /**
     * Maps return invoice ids to the source bill numbers they refer to.
     */
    List<String> selectSourceBillNoList(List<Long> returnInvoiceIdList);

    /**
     * 根据单据编号查询数据
     *
     * @param sourceBillNoList
     * @return
     */
    List<FcOutputInvoiceResultDTO> selectByBillNo(List<String> sourceBillNoList);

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

/*
 * Declares output-invoice expense-detail operations on MyBatis-Plus IService. Three queries
 * (selectExpenseDetailList, queryByInvoice and queryList) return only List<Long> ids rather than
 * rows. The detail listing is split across queryPage for one page, query for the plain list,
 * queryOutputInvoiceExpenseDetailTotal for the count and querySumList for the totals. All four
 * take FcOutputInvoiceExpenseDetailDTO, so one filter object serves them all. queryPage takes a
 * Page typed for FcOrderInfoInvoice and returns one of FcOutputInvoiceExpenseDetailDTO.
 */
package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.ar.FcOtherArAssociatedInvoiceDTO;
import com.valsalin.fc.model.dto.ar.FcOutputInvoiceQueryDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseForInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;

import java.util.List;

/**
 * @descriptionï¼šé”€å”®å‘ç¥¨æ‚è´¹æ˜Žç»†Service
 */
public interface FcOutputInvoiceExpenseDetailService extends IService<FcOutputInvoiceExpenseDetail> {

    /**
     * 发票关联应收:根据发票明细ID获取发票以及全部应收关联的发票和应收单
     *
     * @param id
     * @param type 1.二维码 2.电票
     * @return
     */
    List<FcOtherArAssociatedInvoiceDTO> associatedInvoice(Long id, Integer type);

    /**
     * Takes a list of expense ids and returns full detail entities rather than ids.
     */
    List<FcOutputInvoiceExpenseDetail> selectBlueById(List<Long> inoutExpenseIdList);

    /**
     * 根据条件查询发票杂费
     *
     * @param queryDTO queryDTO
     * @return
     */
    List<Long> selectExpenseDetailList(FcOutputInvoiceQueryDTO queryDTO);

    /**
     * 根据查询条件汇总数据
     *
     * @param outputInvoiceQueryDTO outputInvoiceQueryDTO
     * @return
     */
    FcOutputInvoiceExpenseDetailDTO querySumList(FcOutputInvoiceExpenseDetailDTO outputInvoiceQueryDTO);

    /**
     * Filters with QueryFcArExpenseForInvoiceDTO and returns ids only.
     */
    List<Long> queryByInvoice(QueryFcArExpenseForInvoiceDTO queryFcArExpenseForInvoiceDTO);

    /**
     * 分页查询发票明细
     *
     * @param page page
     * @param pageRequest pageRequest
     * @return
     */
    Page<FcOutputInvoiceExpenseDetailDTO> queryPage(Page<FcOrderInfoInvoice> page, FcOutputInvoiceExpenseDetailDTO pageRequest);

    /**
     * 查询发票明细
     * @param outputInvoiceQueryDTO
     * @return
     *
     */
    List<FcOutputInvoiceExpenseDetailDTO> query( FcOutputInvoiceExpenseDetailDTO outputInvoiceQueryDTO );

    /**
     * 分页查询发票明细总条数
     * @param outputInvoiceQueryDTO
     * @return
     *
     */
    int queryOutputInvoiceExpenseDetailTotal( FcOutputInvoiceExpenseDetailDTO outputInvoiceQueryDTO );

    /**
     * Takes the same DTO type as query and queryPage, but returns ids instead of detail DTOs.
     */
    List<Long> queryList(FcOutputInvoiceExpenseDetailDTO outputInvoiceQueryDTO);
}

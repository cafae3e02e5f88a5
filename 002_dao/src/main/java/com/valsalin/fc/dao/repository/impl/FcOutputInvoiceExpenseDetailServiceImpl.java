/*
 * Read service for output-invoice expense-detail rows, built on MyBatis-Plus's ServiceImpl. Every
 * method is a single pass-through: its arguments reach one mapper query unchanged and the result
 * comes back as is. Filtering, joins and aggregation therefore live in the mapper's SQL, not here.
 * Seven methods call the injected field and the other five call the inherited baseMapper, both of
 * the same mapper type.
 */
package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcOutputInvoiceExpenseDetailMapper;
import com.valsalin.fc.dao.repository.FcOutputInvoiceExpenseDetailService;
import com.valsalin.fc.model.dto.ar.FcOtherArAssociatedInvoiceDTO;
import com.valsalin.fc.model.dto.ar.FcOutputInvoiceQueryDTO;
import com.valsalin.fc.model.dto.ar.QueryFcArExpenseForInvoiceDTO;
import com.valsalin.fc.model.dto.invoice.output.FcOutputInvoiceExpenseDetailDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDetailsDTO;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoice;
import com.valsalin.fc.model.entity.FcOutputInvoiceExpenseDetail;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (FcOutputInvoiceExpenseDetail)表服务实现类
 */
@Service
public class FcOutputInvoiceExpenseDetailServiceImpl extends ServiceImpl<FcOutputInvoiceExpenseDetailMapper, FcOutputInvoiceExpenseDetail> implements FcOutputInvoiceExpenseDetailService {
    /**
     * Injected mapper used by seven of the twelve methods below; the remaining five go through the
     * inherited baseMapper.
     */
    @Autowired
    FcOutputInvoiceExpenseDetailMapper fcOutputInvoiceExpenseDetailMapper;

    /**
     * isInternal is passed on as an Integer here, while the lookups near the end of the class take
     * it as a String.
     */
    @Override
    public List<FcOtherArAssociatedInvoiceDTO> associatedInvoice(Long fcArExpenseId, Integer isInternal) {
        return fcOutputInvoiceExpenseDetailMapper.associatedInvoice(fcArExpenseId, isInternal);
    }

    @Override
    public List<FcOutputInvoiceExpenseDetail> selectBlueById(List<Long> ids) {
        return fcOutputInvoiceExpenseDetailMapper.selectBlueById(ids);
    }

    /**
     * Returns only ids matching the query DTO, not whole detail rows.
     */
    @Override
    public List<Long> selectExpenseDetailList(FcOutputInvoiceQueryDTO fcOutputInvoiceQueryDTO) {
        return baseMapper.selectExpenseDetailList(fcOutputInvoiceQueryDTO);
    }

    /**
     * Yields a single DTO for the whole filter rather than one per row, using the same DTO type as
     * the input.
     */
    @Override
    public FcOutputInvoiceExpenseDetailDTO querySumList(FcOutputInvoiceExpenseDetailDTO fcOutputInvoiceExpenseDetailDTO) {
        return baseMapper.querySumList(fcOutputInvoiceExpenseDetailDTO);
    }

    @Override
    public List<Long> queryByInvoice(QueryFcArExpenseForInvoiceDTO queryFcArExpenseDTO) {
        return fcOutputInvoiceExpenseDetailMapper.queryByInvoice(queryFcArExpenseDTO);
    }

    /**
     * The page argument supplies the page number and size; the results come back as detail DTOs,
     * not as FcOrderInfoInvoice rows.
     */
    @Override
    public Page<FcOutputInvoiceExpenseDetailDTO> queryPage(Page<FcOrderInfoInvoice> page, FcOutputInvoiceExpenseDetailDTO dto) {
        return fcOutputInvoiceExpenseDetailMapper.queryPage(page, dto);
    }

    @Override
    public List<FcOutputInvoiceExpenseDetailDTO> query(FcOutputInvoiceExpenseDetailDTO fcOutputInvoiceExpenseDetail) {
        return baseMapper.query(fcOutputInvoiceExpenseDetail);
    }

    /**
     * Takes the same DTO type as query but returns a single int from the mapper instead of a list.
     */
    @Override
    public int queryOutputInvoiceExpenseDetailTotal(FcOutputInvoiceExpenseDetailDTO fcOutputInvoiceExpenseDetail) {
        return baseMapper.queryOutputInvoiceExpenseDetailTotal(fcOutputInvoiceExpenseDetail);
    }

    @Override
    public List<Long> queryList(FcOutputInvoiceExpenseDetailDTO fcOutputInvoiceExpenseDetailDTO) {
        return baseMapper.queryList(fcOutputInvoiceExpenseDetailDTO);
    }

    /**
     * Looks up details for a batch of expense ids, filtered by isInternal; the next method takes
     * the same ids without that filter.
     */
    public List<QueryInvoiceDetailsDTO> selectQueryInvoiceDetailsDTOListByExpendsIds(List<Long> expenseIds, String isInternal) {
        return fcOutputInvoiceExpenseDetailMapper.selectQueryInvoiceDetailsDTOListByExpendsIds(expenseIds, isInternal);
    }

    public List<QueryInvoiceDetailsDTO> selectAllInvoiceDetailsDTOListByExpendsIds(List<Long> expendsIds) {
        return fcOutputInvoiceExpenseDetailMapper.selectAllInvoiceDetailsDTOListByExpendsIds(expendsIds);
    }


    /**
     * Returns one invoice entity, not a list, for a single expense id and internal flag.
     */
    public FcOutputInvoice selectFcOutputInvoiceByExpenseId(Long fcArExpenseId, String isInternal) {
        return fcOutputInvoiceExpenseDetailMapper.selectFcOutputInvoiceByExpenseId(fcArExpenseId, isInternal);
    }
}

/*
 * Data-access service for order invoice rows, built on MyBatis-Plus's ServiceImpl for generic
 * CRUD. It adds a single-row lookup by order id, built from a lambda query, and passes the paged,
 * summed and list queries straight to the mapper, where their SQL lives.
 */
package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcOrderInfoInvoiceMapper;
import com.valsalin.fc.dao.repository.FcOrderInfoInvoiceService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.fc.model.dto.order.OrderInfoInvoiceDTO;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * (FcOrderInfoInvoice)表服务实现类
 */
@Service
public class FcOrderInfoInvoiceServiceImpl extends ServiceImpl<FcOrderInfoInvoiceMapper, FcOrderInfoInvoice> implements FcOrderInfoInvoiceService {
    /**
     * Injected mapper of the same type as the inherited baseMapper; the three query methods below
     * call through this field.
     */
    @Autowired
    private FcOrderInfoInvoiceMapper fcOrderInfoInvoiceMapper;

    @Override
    public FcOrderInfoInvoice selectByOrderId(Long ocOrderInfoId) {
        LambdaQueryWrapper<FcOrderInfoInvoice> queryWrapper = new LambdaQueryWrapper<>();
        // getOne with a single argument returns null when no row has this order id and throws when
        // more than one does, so at most one invoice row per order is expected.
        return getOne(queryWrapper.eq(FcOrderInfoInvoice::getOcOrderInfoId, ocOrderInfoId));
    }

    /**
     * The page object carries the requested page number and size in; the mapper returns that page
     * of expense DTOs, filtered by dto and by the given query list.
     */
    @Override
    public Page<FcArExpenseDTO> queryPage(Page<FcOrderInfoInvoice> page, OrderInfoInvoiceDTO dto, List<FcOrderInfoInvoiceQueryDTO> fcOrderInfoInvoiceList) {
        return fcOrderInfoInvoiceMapper.queryPage(page, dto, fcOrderInfoInvoiceList);
    }

    /**
     * Takes the same filters as queryPage but no page, and yields a single DTO for the whole
     * filter instead of a list.
     */
    @Override
    public FcArExpenseDTO querySumPage(OrderInfoInvoiceDTO dto, List<FcOrderInfoInvoiceQueryDTO> fcOrderInfoInvoiceList) {
        return fcOrderInfoInvoiceMapper.querySumPage(dto, fcOrderInfoInvoiceList);
    }

    @Override
    public List<FcArExpenseDTO> queryList(FcOrderInfoInvoiceQueryDTO queryDto) {
        return fcOrderInfoInvoiceMapper.queryList(queryDto);
    }

}

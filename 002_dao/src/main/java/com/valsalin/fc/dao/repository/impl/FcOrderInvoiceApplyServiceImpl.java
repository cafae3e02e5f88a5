/*
 * Service for order invoice-apply rows on top of MyBatis-Plus's ServiceImpl. Both of its queries
 * run through the inherited baseMapper: one takes a batch of output-invoice ids, and the other
 * returns a page filtered by customer criteria.
 */
package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcOrderInvoiceApplyMapper;
import com.valsalin.fc.dao.repository.FcOrderInvoiceApplyService;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceApplyDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 *   订单开票申请 服务实现类
 * </p>
 */
@Service
public class FcOrderInvoiceApplyServiceImpl extends ServiceImpl<FcOrderInvoiceApplyMapper, FcOrderInvoiceApply> implements FcOrderInvoiceApplyService {


    @Override
    public List<FcOrderInvoiceApply> selectByFcOutputInvoiceId(List<Long> fcOutputInvoiceIdList) {
        // Takes a whole list of ids, so apply rows for several output invoices come back from one
        // mapper call.
        return this.baseMapper.selectByFcOutputInvoiceId(fcOutputInvoiceIdList);
    }

    @Override
    public Page<QueryInvoiceApplyDTO> selectPageByCustomer(QueryInvoiceDTO invoiceDTO) {
        // Paging comes from the request itself, with pageNum counted from one: pageNum 3 with
        // pageSize 10 asks for the 21st to 30th matching rows.
        Page<QueryInvoiceApplyDTO> page = new Page<>(invoiceDTO.getPageNum(), invoiceDTO.getPageSize());
        return this.baseMapper.selectPageByCustomer(page, invoiceDTO);
    }
}

/*
 * Invoice-application service on MyBatis-Plus IService, adding a lookup by output invoice ids and
 * a customer-filtered page query.
 */
package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceApplyDTO;
import com.valsalin.fc.model.dto.invoice.output.QueryInvoiceDTO;
import com.valsalin.fc.model.entity.FcOrderInvoiceApply;

import java.util.List;

public interface FcOrderInvoiceApplyService extends IService<FcOrderInvoiceApply> {

    /**
     * Despite the singular parameter name, this takes a list of output invoice ids, so one call
     * covers many invoices.
     */
    List<FcOrderInvoiceApply> selectByFcOutputInvoiceId(List<Long> outputInvoiceId);


    /**
     * 根据条件查询
     *
     * @param invoiceDTO
     * @return
     */
    Page<QueryInvoiceApplyDTO> selectPageByCustomer(QueryInvoiceDTO invoiceDTO);
}

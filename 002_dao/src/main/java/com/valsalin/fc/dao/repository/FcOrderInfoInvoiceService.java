package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.ar.FcArExpenseDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.fc.model.dto.order.OrderInfoInvoiceDTO;
import com.valsalin.fc.model.entity.FcOrderInfoInvoice;

import java.util.List;

/**
 * @descriptionï¼šé”€å”®è®¢å•å…³è”å®¢æˆ·å‘ç¥¨Service
 */
public interface FcOrderInfoInvoiceService extends IService<FcOrderInfoInvoice> {

    /**
     * select sale_order_id
     *
     * @param saleOrderId
     * @return
     */
    FcOrderInfoInvoice selectByOrderId(Long saleOrderId);

    /**
     * 根据条件查询搜索结果
     *
     * @param page page
     * @param orderInfoInvoiceDTO orderInfoInvoiceDTO
     * @param queryDTO queryDTO
     * @return
     */
    Page<FcArExpenseDTO> queryPage(Page<FcOrderInfoInvoice> page, OrderInfoInvoiceDTO orderInfoInvoiceDTO, List<FcOrderInfoInvoiceQueryDTO> queryDTO);

    /**
     * 查询有数据接收的发票，是否有指定的条件组合
     *
     * @param orderInfoInvoiceDTO orderInfoInvoiceDTO
     * @param queryDTO queryDTO
     * @return
     */
    FcArExpenseDTO querySumPage(OrderInfoInvoiceDTO orderInfoInvoiceDTO, List<FcOrderInfoInvoiceQueryDTO> queryDTO);

    /**
     * 根据条件查询是否有符合条件的集合
     *
     * @param queryDTO queryDTO
     * @return
     */
    List<FcArExpenseDTO> queryList(FcOrderInfoInvoiceQueryDTO queryDTO);
}

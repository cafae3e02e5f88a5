package com.valsalin.fc.api;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseSumVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.invoice.FcOrderInfoInvoiceVO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 应收费用单开票明细 接口
 * </p>
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_order_info_invoice")
public interface FcOrderInfoInvoiceApi {

    /**
     * 保存收票单回传公司的开票信息
     */
    @PostMapping("/v1/save_order_invoice")
    ApiResponse<Void> saveOrderInfoInvoice(@RequestBody FcOrderInfoInvoiceDTO dto);

    /**
     * 查询收票单回传公司的开票信息
     */
    @PostMapping("/v1/query_order_info_invoice_list")
    ApiResponse<List<FcOrderInfoInvoiceVO>> queryOrderInfoInvoiceList();

    /**
     * 更新 收票单订单开票时应收的实际金额
     */
    @PostMapping("/v1/update_order_info_invoice_list")
    ApiResponse<Void> updateOrderInfoInvoiceList(@RequestBody List<FcOrderInfoInvoiceDTO> fcOrderInfoInvoiceList);

    /**
     * 关联收款流水的查询列表 【没有年月日】
     * 单据号 orderNo
     * 最新开票时间 maxInvoiceTime
     * 最早开票时间 minInvoiceTime
     */
    @PostMapping("/v1/query_list")
    ApiResponse<List<FcArExpenseVO>> queryList(@RequestBody ApiRequest<FcOrderInfoInvoiceQueryDTO> queryDTO);

    /**
     * 关联收款流水的分页查询列表  【没有年月日】
     * 订单号 orderNo
     * 最新开票时间 maxInvoiceTime
     * 最早开票时间 minInvoiceTime
     */
    @PostMapping("/v1/query_page_by_order")
    ApiResponse<Page<FcArExpenseVO>> queryPageByOrder(@RequestBody ApiRequest<FcOrderInfoInvoiceQueryDTO> queryDTO);

    /**
     * 关联收款流水的分页查询列表 sum  【没有年月日】
     * 单据号 orderNo
     * 最新开票时间 maxInvoiceTime
     * 最早开票时间 minInvoiceTime
     */
    @PostMapping("/v1/query_page_by_order_sum")
    ApiResponse<FcArExpenseSumVO> queryPageByOrderSum(@RequestBody ApiRequest<FcOrderInfoInvoiceQueryDTO> queryDTO);

}

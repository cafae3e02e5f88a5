/*
 * Order invoicing endpoints: saving and bulk-updating order invoice info, listing it, and querying
 * receivable expenses by order as a list, a MyBatis-Plus page or a sum. Saves and updates take
 * DTOs directly and reply success once FcOrderInfoInvoiceBiz returns. The expense queries convert
 * the business results into API view objects through BeanConvertUtil.
 */
package com.valsalin.fc.service.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.fc.api.FcOrderInfoInvoiceApi;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseSumVO;
import com.valsalin.fc.api.model.vo.ar.FcArExpenseVO;
import com.valsalin.fc.api.model.vo.invoice.FcOrderInfoInvoiceVO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceDTO;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;
import com.valsalin.fc.service.business.ar.FcOrderInfoInvoiceBiz;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 订单开票信息接口
 */
@RestController
@RequestMapping("/api/fc/fc_order_info_invoice")
public class FcOrderInfoInvoiceController implements FcOrderInfoInvoiceApi {

    @Resource
    private FcOrderInfoInvoiceBiz fcOrderInfoInvoiceBiz;

    @Override
    public ApiResponse<Void> saveOrderInfoInvoice(FcOrderInfoInvoiceDTO dto) {
        fcOrderInfoInvoiceBiz.saveOrderInfoInvoice(dto);
        return ApiResponse.success();
    }

    /**
     * Takes no filter, so the business layer alone decides which invoice records are listed.
     */
    @Override
    public ApiResponse<List<FcOrderInfoInvoiceVO>> queryOrderInfoInvoiceList() {
        return ApiResponse.success(fcOrderInfoInvoiceBiz.queryOrderInfoInvoiceList());
    }

    /**
     * The whole list goes to the business layer in one call, and success is returned only if that
     * call does not throw.
     */
    @Override
    public ApiResponse<Void> updateOrderInfoInvoiceList(List<FcOrderInfoInvoiceDTO> fcOrderInfoInvoiceList) {
        fcOrderInfoInvoiceBiz.updateOrderInfoInvoiceList(fcOrderInfoInvoiceList);
        return ApiResponse.success();
    }

    /**
     * Results are mapped to FcArExpenseVO, so this query returns receivable expense rows rather
     * than invoice records.
     */
    @Override
    public ApiResponse<List<FcArExpenseVO>> queryList(ApiRequest<FcOrderInfoInvoiceQueryDTO> queryDTO) {
        return ApiResponse.success(BeanConvertUtil.convertList(
                fcOrderInfoInvoiceBiz.queryList(queryDTO.getJsonData()), FcArExpenseVO.class));
    }

    /**
     * The business result is converted with convertPage and returned as a MyBatis-Plus Page of
     * FcArExpenseVO.
     */
    @Override
    public ApiResponse<Page<FcArExpenseVO>> queryPageByOrder(ApiRequest<FcOrderInfoInvoiceQueryDTO> queryDTO) {
        return ApiResponse.success(BeanConvertUtil.convertPage(
                fcOrderInfoInvoiceBiz.queryPageByOrder(queryDTO.getJsonData()), FcArExpenseVO.class));
    }

    /**
     * Takes the same query DTO as queryPageByOrder and copies the properties of the single summary
     * object into FcArExpenseSumVO.
     */
    @Override
    public ApiResponse<FcArExpenseSumVO> queryPageByOrderSum(ApiRequest<FcOrderInfoInvoiceQueryDTO> queryDTO) {
        return ApiResponse.success(BeanConvertUtil.copyProperties(
                fcOrderInfoInvoiceBiz.queryPageByOrderSum(queryDTO.getJsonData()), FcArExpenseSumVO.class));
    }
}

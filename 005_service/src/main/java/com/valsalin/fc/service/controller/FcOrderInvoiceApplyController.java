/*
 * Exposes the order invoice-apply lookup defined by FcOrderInvoiceApplyApi. The whole request goes
 * to FcOrderInvoiceApplyBiz.selectListByOrder, and each returned record is converted into a
 * QueryInvoiceApplyVO before being wrapped in a response.
 */
package com.valsalin.fc.service.controller;

import com.valsalin.fc.api.FcOrderInvoiceApplyApi;
import com.valsalin.fc.api.model.vo.invoice.QueryInvoiceApplyVO;
import com.valsalin.fc.service.business.invoice.FcOrderInvoiceApplyBiz;
import com.valsalin.fc.service.util.BeanConvertUtil;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import jakarta.annotation.Resource;
import java.util.List;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 开票申请接口
 */
@RestController
@RequestMapping("/api/fc/fc_order_invoice_apply")
public class FcOrderInvoiceApplyController implements FcOrderInvoiceApplyApi {

    @Resource
    private FcOrderInvoiceApplyBiz fcOrderInvoiceApplyBiz;

    @Override
    public ApiResponse<List<QueryInvoiceApplyVO>> selectListByOrder(ApiRequest<List<String>> orderNoList) {
        // The request wrapper is passed on unopened, and the result list is converted element by
        // element. The response is marked success whenever the biz returns, so a failure reaches
        // the caller only as an exception.
        return ApiResponse.success(BeanConvertUtil.convertList(
                fcOrderInvoiceApplyBiz.selectListByOrder(orderNoList), QueryInvoiceApplyVO.class));
    }
}

package com.valsalin.fc.api;

import com.valsalin.fc.api.model.vo.invoice.QueryInvoiceApplyVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 开票订单 接口
 * </p>
 */
@FeignClient(name = "valsalin-fc", path = "/api/fc/fc_order_invoice_apply")
public interface FcOrderInvoiceApplyApi {

    /**
     * 根据订单编号集合查询开票申请单
     *
     * @param orderNoList 需要查询订单编号
     */
    @PostMapping("/v1/select_list_by_order")
    ApiResponse<List<QueryInvoiceApplyVO>> selectListByOrder(@RequestBody ApiRequest<List<String>> orderNoList);

}

/*
 * Wraps the order service's remote APIs in plain Java methods that take ids, codes or a query DTO
 * and return the response content. Each method builds the request shape its API expects, calls it,
 * and then runs Spring's Assert.isTrue on the success flag. A failed call therefore becomes an
 * IllegalArgumentException whose message is the response description. Debug logging is guarded by
 * isDebugEnabled, so the JSON serialization of parameters and responses only runs when debug
 * output is on. The class holds no state beyond its injected API clients.
 */
package com.valsalin.fc.service.adapter.oc;

import com.alibaba.fastjson.JSON;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.InvoiceApi;
import com.valsalin.oc.api.OcPurchaseOrderApiApi;
import com.valsalin.oc.api.OrderInfoApi;
import com.valsalin.oc.api.OrderInfoInvoiceApi;
import com.valsalin.oc.api.model.vo.OrderInfoInvoiceVO;
import com.valsalin.oc.api.model.vo.OrderInfoVO;
import com.valsalin.oc.api.model.vo.purchase.PurchaseOrderVO;
import com.valsalin.oc.model.dto.order.info.OrderInfoQueryDTO;
import com.valsalin.oc.model.dto.order.invoice.QueryInvoiceDTO;
import com.valsalin.oc.model.dto.purchase.PurchaseOrderQueryDTO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

/**
 * 订单
 */
@Component
public class OcAdapter {
    private static final Logger log = LoggerFactory.getLogger(OcAdapter.class);
    /**
     * This client is set through the constructor, while the other three use field injection;
     * Spring fills all four before the bean is handed out.
     */
    private final OrderInfoInvoiceApi orderInfoInvoiceApi;

    @Autowired
    private OrderInfoApi orderInfoApi;

    @Autowired
    private InvoiceApi invoiceApi;

    @Resource
    private OcPurchaseOrderApiApi ocPurchaseOrderApiApi;

    public OcAdapter(OrderInfoInvoiceApi orderInfoInvoiceApi) {
        this.orderInfoInvoiceApi = orderInfoInvoiceApi;
    }

    /**
     * 获取订单发票信息
     */
    public List<OrderInfoInvoiceVO> selectInvoiceByOrderId(List<Long> orderInfoIds) {

        OrderInfoQueryDTO orderInfoQueryDTO = new OrderInfoQueryDTO();
        orderInfoQueryDTO.setOrderInfoIds(orderInfoIds);

        if (log.isDebugEnabled()) {
            log.debug("调用订单服务，查询订单发票信息参数为{}", orderInfoIds);
        }

        // The id list goes into an OrderInfoQueryDTO as given, so a null or empty list reaches the
        // remote side without any check here.
        ApiResponse<List<OrderInfoInvoiceVO>> apiResponse = orderInfoInvoiceApi.selectInvoiceByOrderId(orderInfoQueryDTO);

        if (log.isDebugEnabled()) {
            log.debug("查询客户基本信息返回,{}", JSON.toJSONString(apiResponse));
        }
        // The content is returned only after this check passes; a failed response stops here with
        // the service's description as the exception message.
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    public List<OrderInfoVO> queryByOrderIds(List<Long> orderInfoIds) {

        OrderInfoQueryDTO orderInfoQueryDTO = new OrderInfoQueryDTO();
        orderInfoQueryDTO.setOrderInfoIds(orderInfoIds);

        if (log.isDebugEnabled()) {
            log.debug("调用订单服务，查询订单基本信息参数为{}", orderInfoIds);
        }

        // The request shape is the same as in selectInvoiceByOrderId, but it goes to the order
        // info API and returns basic order records instead of invoice records.
        ApiResponse<List<OrderInfoVO>> apiResponse = orderInfoApi.getOrderInfoList(orderInfoQueryDTO);

        if (log.isDebugEnabled()) {
            log.debug("查询客户基本信息返回,{}", JSON.toJSONString(apiResponse));
        }
        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }

    public List<String> selectFinishOrder() {
        if (log.isDebugEnabled()) {
            log.debug("查询已完成的订单！");
        }
        // This call takes no parameters and passes the returned identifiers through unchanged once
        // the success check passes.
        ApiResponse<List<String>> listApiResponse = orderInfoApi.selectFinishOrder();
        Assert.isTrue(listApiResponse.isSuccess(), listApiResponse.getDesc());
        return listApiResponse.getContent();
    }

    public List<String> selectYesOrder(QueryInvoiceDTO queryInvoiceDTO) {

        if (log.isDebugEnabled()) {
            log.debug("查询可开订单订单号,参数为{}", JSON.toJSONString(queryInvoiceDTO));
        }
        // Unlike the order-info calls, the invoice API expects the DTO wrapped in an ApiRequest's
        // jsonData.
        ApiRequest<QueryInvoiceDTO> apiRequest = new ApiRequest<>();
        apiRequest.setJsonData(queryInvoiceDTO);
        ApiResponse<List<String>> listApiResponse = invoiceApi.selectYesOrder(apiRequest);
        Assert.isTrue(listApiResponse.isSuccess(), listApiResponse.getDesc());
        return listApiResponse.getContent();
    }

    /**
     * 根据采购单code批量查询 上游订单
     */
    public List<PurchaseOrderVO> queryPurchaseOrderListByCode(List<String> orderNoList) {

        if (log.isDebugEnabled()) {
            log.debug("查询采购订单列表,参数为{}", JSON.toJSONString(orderNoList));
        }

        // A null or empty code list returns a new mutable empty list without calling the remote
        // service. Callers get an empty result rather than an exception, and they can add to it.
        if (CollectionUtils.isEmpty(orderNoList)) {
            return new ArrayList<>();
        }

        ApiRequest<PurchaseOrderQueryDTO> apiRequest = new ApiRequest();
        PurchaseOrderQueryDTO purchaseOrderQueryDTO = new PurchaseOrderQueryDTO();
        // The codes travel in the DTO's orderCodeList field, and the DTO is wrapped in an
        // ApiRequest as in selectYesOrder.
        purchaseOrderQueryDTO.setOrderCodeList(orderNoList);
        apiRequest.setJsonData(purchaseOrderQueryDTO);

        ApiResponse<List<PurchaseOrderVO>> apiResponse = ocPurchaseOrderApiApi.queryPurchaseOrderListByCode(apiRequest);
        if (log.isDebugEnabled()) {
            log.debug("查询采购订单列表返回,{}", JSON.toJSONString(apiResponse));
        }

        Assert.isTrue(apiResponse.isSuccess(), apiResponse.getDesc());
        return apiResponse.getContent();
    }
}

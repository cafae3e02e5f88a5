// Stand-in for the oc service's client: orders, their invoices and purchase orders kept in memory.
package com.valsalin.stubs.oc;

import static com.valsalin.stubs.StubData.eq;
import static com.valsalin.stubs.StubData.filter;
import static com.valsalin.stubs.StubData.in;
import static com.valsalin.stubs.StubData.within;

import com.alibaba.fastjson.JSONObject;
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
import com.valsalin.stubs.StubData;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class OcStandIn implements OrderInfoApi, OrderInfoInvoiceApi, InvoiceApi, OcPurchaseOrderApiApi {

    /** 已完成：只有已完成的订单可开票 */
    public static final String FINISHED = "FINISHED";

    @Value("${valsalin.stubs.oc.data:classpath:stubdata/oc.json}")
    private Resource data;

    private List<OrderInfoVO> orders;
    private List<OrderInfoInvoiceVO> orderInvoices;
    private List<PurchaseOrderVO> purchaseOrders;

    @PostConstruct
    public void load() {
        JSONObject json = StubData.read(data);
        orders = StubData.list(json, "orders", OrderInfoVO.class);
        orderInvoices = StubData.list(json, "orderInvoices", OrderInfoInvoiceVO.class);
        purchaseOrders = StubData.list(json, "purchaseOrders", PurchaseOrderVO.class);
    }

    @Override
    public ApiResponse<List<OrderInfoVO>> getOrderInfoList(OrderInfoQueryDTO dto) {
        return ApiResponse.success(filter(orders, o -> in(dto.getOrderInfoIds(), o.getId())));
    }

    @Override
    public ApiResponse<List<String>> selectFinishOrder() {
        return ApiResponse.success(orders.stream().filter(o -> FINISHED.equals(o.getOrderStatus()))
                .map(OrderInfoVO::getTradeOrderNo).collect(Collectors.toList()));
    }

    @Override
    public ApiResponse<List<OrderInfoInvoiceVO>> selectInvoiceByOrderId(OrderInfoQueryDTO dto) {
        return ApiResponse.success(filter(orderInvoices, i -> in(dto.getOrderInfoIds(), i.getOrderInfoId())));
    }

    @Override
    public ApiResponse<List<String>> selectYesOrder(ApiRequest<QueryInvoiceDTO> apiRequest) {
        return ApiResponse.success(yesOrders(orders, apiRequest.getJsonData()));
    }

    /** 可开票的订单号：已完成且符合查询条件（商城订单同此规则） */
    public static List<String> yesOrders(List<OrderInfoVO> orders, QueryInvoiceDTO q) {
        return orders.stream()
                .filter(o -> FINISHED.equals(o.getOrderStatus())
                        && (q.getNotTradeOrderNoList() == null || !q.getNotTradeOrderNoList().contains(o.getTradeOrderNo()))
                        && eq(q.getTradeOrderNo(), o.getTradeOrderNo()) && eq(q.getPayer(), o.getPayer())
                        && eq(q.getPayerType(), o.getPayerType()) && eq(q.getActualSingle(), o.getActualSingle())
                        && within(q.getActualSingleTypeList(), o.getActualSingleType()) && within(q.getOrderSourceList(), o.getOrderSource())
                        && eq(q.getPsStoreId(), o.getPsStoreId())
                        && (q.getStarOrderInfoDate() == null || !o.getOrderDate().before(q.getStarOrderInfoDate())))
                .map(OrderInfoVO::getTradeOrderNo).collect(Collectors.toList());
    }

    @Override
    public ApiResponse<List<PurchaseOrderVO>> queryPurchaseOrderListByCode(ApiRequest<PurchaseOrderQueryDTO> apiRequest) {
        return ApiResponse.success(filter(purchaseOrders, p -> in(apiRequest.getJsonData().getOrderCodeList(), p.getOrderCode())));
    }
}

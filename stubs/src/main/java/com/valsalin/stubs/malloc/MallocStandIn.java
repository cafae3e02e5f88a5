// Stand-in for the malloc service's client: mall orders kept in memory, answering which can be invoiced.
package com.valsalin.stubs.malloc;

import static com.valsalin.stubs.StubData.eq;
import static com.valsalin.stubs.StubData.within;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.api.MallInvoiceApi;
import com.valsalin.malloc.model.dto.invoice.QueryInvoiceDTO;
import com.valsalin.stubs.StubData;

import jakarta.annotation.PostConstruct;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class MallocStandIn implements MallInvoiceApi {

    /** 已完成：只有已完成的订单可开票 */
    public static final String FINISHED = "FINISHED";

    @Value("${valsalin.stubs.malloc.data:classpath:stubdata/malloc.json}")
    private Resource data;

    private List<MallOrder> orders;

    @Data
    public static class MallOrder {
        private String tradeOrderNo;
        private String orderStatus;
        private String payer;
        private String payerType;
        private String actualSingle;
        private String actualSingleType;
        private String orderSource;
        private Long psStoreId;
        private Date orderDate;
    }

    @PostConstruct
    public void load() {
        orders = StubData.list(StubData.read(data), "orders", MallOrder.class);
    }

    @Override
    public ApiResponse<List<String>> selectYesOrder(ApiRequest<QueryInvoiceDTO> apiRequest) {
        QueryInvoiceDTO q = apiRequest.getJsonData();
        return ApiResponse.success(orders.stream()
                .filter(o -> FINISHED.equals(o.getOrderStatus())
                        && (q.getNotTradeOrderNoList() == null || !q.getNotTradeOrderNoList().contains(o.getTradeOrderNo()))
                        && eq(q.getTradeOrderNo(), o.getTradeOrderNo()) && eq(q.getPayer(), o.getPayer())
                        && eq(q.getPayerType(), o.getPayerType()) && eq(q.getActualSingle(), o.getActualSingle())
                        && within(q.getActualSingleTypeList(), o.getActualSingleType()) && within(q.getOrderSourceList(), o.getOrderSource())
                        && eq(q.getPsStoreId(), o.getPsStoreId())
                        && (q.getStarOrderInfoDate() == null || !o.getOrderDate().before(q.getStarOrderInfoDate())))
                .map(MallOrder::getTradeOrderNo).collect(Collectors.toList()));
    }
}

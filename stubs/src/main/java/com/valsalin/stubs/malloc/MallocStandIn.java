// Stand-in for the malloc service's client: mall orders kept in memory, answering which can be invoiced.
package com.valsalin.stubs.malloc;

import cn.hutool.core.bean.BeanUtil;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.api.MallInvoiceApi;
import com.valsalin.malloc.model.dto.invoice.QueryInvoiceDTO;
import com.valsalin.oc.api.model.vo.OrderInfoVO;
import com.valsalin.stubs.StubData;
import com.valsalin.stubs.oc.OcStandIn;

import jakarta.annotation.PostConstruct;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class MallocStandIn implements MallInvoiceApi {

    @Value("${valsalin.stubs.malloc.data:classpath:stubdata/malloc.json}")
    private Resource data;

    /** 商城订单与订单中心的订单同形，可开票规则相同 */
    private List<OrderInfoVO> orders;

    @PostConstruct
    public void load() {
        orders = StubData.list(StubData.read(data), "orders", OrderInfoVO.class);
    }

    @Override
    public ApiResponse<List<String>> selectYesOrder(ApiRequest<QueryInvoiceDTO> apiRequest) {
        return ApiResponse.success(OcStandIn.yesOrders(orders,
                BeanUtil.copyProperties(apiRequest.getJsonData(), com.valsalin.oc.model.dto.order.invoice.QueryInvoiceDTO.class)));
    }
}

// Stand-in for the oc service's client: order invoice API (OrderInfoInvoiceApi).
package com.valsalin.oc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.model.vo.OrderInfoInvoiceVO;
import com.valsalin.oc.model.dto.order.info.OrderInfoQueryDTO;

import java.util.List;

public interface OrderInfoInvoiceApi {

    ApiResponse<List<OrderInfoInvoiceVO>> selectInvoiceByOrderId(OrderInfoQueryDTO dto);
}

// Stand-in for the oc service's client: order API (OrderInfoApi).
package com.valsalin.oc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.model.vo.OrderInfoVO;
import com.valsalin.oc.model.dto.order.info.OrderInfoQueryDTO;

import java.util.List;

public interface OrderInfoApi {

    ApiResponse<List<OrderInfoVO>> getOrderInfoList(OrderInfoQueryDTO dto);

    ApiResponse<List<String>> selectFinishOrder();
}

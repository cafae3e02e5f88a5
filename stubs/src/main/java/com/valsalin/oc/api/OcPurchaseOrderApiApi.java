// Stand-in for the oc service's client: purchase order API (OcPurchaseOrderApiApi).
package com.valsalin.oc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.api.model.vo.purchase.PurchaseOrderVO;
import com.valsalin.oc.model.dto.purchase.PurchaseOrderQueryDTO;

import java.util.List;

public interface OcPurchaseOrderApiApi {

    ApiResponse<List<PurchaseOrderVO>> queryPurchaseOrderListByCode(ApiRequest<PurchaseOrderQueryDTO> apiRequest);
}

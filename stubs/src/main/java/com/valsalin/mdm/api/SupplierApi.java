// Stand-in for the mdm service's client: supplier API (SupplierApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.supplier.SupplierVO;
import com.valsalin.mdm.model.dto.supplier.SupplierDTO;
import com.valsalin.mdm.model.dto.supplier.SupplierQueryDTO;

import java.util.List;

public interface SupplierApi {

    ApiResponse<SupplierVO> querySupplierDetail(ApiRequest<SupplierDTO> apiRequest);

    ApiResponse<List<SupplierVO>> querySupplierList(ApiRequest<SupplierQueryDTO> apiRequest);
}

// Stand-in for the mdm service's client: salesman brand API (SalesmanBrandApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.salesman.SalesmanBrandVO;
import com.valsalin.mdm.model.dto.salesman.SalesmanBrandSaveDTO;

import java.util.List;

public interface SalesmanBrandApi {

    ApiResponse<List<SalesmanBrandVO>> querySalesmanDetail(ApiRequest<SalesmanBrandSaveDTO> apiRequest);
}

// Stand-in for the cus service's client: credit strategy API (CusCreditStrategyApi).
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CusCreditStrategyQueryDTO;
import com.valsalin.cus.vo.CusCreditStrategyVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

public interface CusCreditStrategyApi {

    ApiResponse<List<CusCreditStrategyVO>> queryCusCreditStrategyByCustomer(ApiRequest<CusCreditStrategyQueryDTO> apiRequest);
}

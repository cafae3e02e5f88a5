// Stand-in for the rc service's client: receivable API (RcArExpenseApi).
package com.valsalin.rc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.rc.model.dto.RcArExpenseDTO;

public interface RcArExpenseApi {

    ApiResponse<Void> delExpenseByBillNo(ApiRequest<RcArExpenseDTO> apiRequest);
}

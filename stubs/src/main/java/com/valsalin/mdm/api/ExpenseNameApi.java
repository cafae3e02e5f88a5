// Stand-in for the mdm service's client: expense name API (ExpenseNameApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.expensename.ExpenseNameVO;
import com.valsalin.mdm.model.dto.expensename.ExpenseNameDTO;
import com.valsalin.mdm.model.dto.expensename.ExpenseNameStatusDTO;

import java.util.List;

public interface ExpenseNameApi {

    ApiResponse<List<ExpenseNameVO>> queryExpenseNameList(ApiRequest<ExpenseNameStatusDTO> apiRequest);

    ApiResponse<ExpenseNameVO> queryExpenseNameDetail(ApiRequest<ExpenseNameDTO> apiRequest);

    ApiResponse<List<ExpenseNameVO>> queryDyExpenseNameIds(ExpenseNameStatusDTO dto);

    ApiResponse<ExpenseNameVO> queryExpenseNameByName(ExpenseNameStatusDTO dto);
}

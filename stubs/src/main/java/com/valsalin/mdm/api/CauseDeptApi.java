// Stand-in for the mdm service's client: department API (CauseDeptApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.causedept.CauseDeptVO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptDTO;
import com.valsalin.mdm.model.dto.causedept.CauseDeptStatusDTO;

import java.util.List;

public interface CauseDeptApi {

    ApiResponse<CauseDeptVO> queryDeptDetail(ApiRequest<CauseDeptDTO> apiRequest);

    ApiResponse<List<CauseDeptVO>> queryDeptAllList(ApiRequest<CauseDeptStatusDTO> apiRequest);

    ApiResponse<CauseDeptVO> queryDeptDetailByName(ApiRequest<CauseDeptDTO> apiRequest);
}

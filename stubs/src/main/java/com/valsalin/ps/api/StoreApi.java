// Stand-in for the ps service's client: store API (StoreApi).
package com.valsalin.ps.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.model.vo.PsStoreVO;
import com.valsalin.ps.api.model.vo.StoreVO;
import com.valsalin.ps.model.dto.store.StoreDTO;

import java.util.List;

public interface StoreApi {

    ApiResponse<StoreVO> queryStoreDetail(ApiRequest<StoreDTO> apiRequest);

    ApiResponse<PsStoreVO> getById(ApiRequest<StoreDTO> apiRequest);

    ApiResponse<List<StoreVO>> queryStoreList(ApiRequest<StoreDTO> apiRequest);
}

// Stand-in for the ps service's client: SPU API (SpuApi).
package com.valsalin.ps.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.spu.SpuQueryV2DTO;

import java.util.List;

public interface SpuApi {

    ApiResponse<List<QueryInteriorSkuVO>> selectSpuList(SpuQueryV2DTO dto);
}

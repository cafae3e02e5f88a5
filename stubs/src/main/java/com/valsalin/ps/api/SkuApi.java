// Stand-in for the ps service's client: SKU API (SkuApi).
package com.valsalin.ps.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.model.vo.spu.QueryInteriorSkuVO;
import com.valsalin.ps.model.dto.sku.InteriorSkuDTO;

import java.util.List;

public interface SkuApi {

    ApiResponse<List<QueryInteriorSkuVO>> selectInteriorSkuList(InteriorSkuDTO dto);
}

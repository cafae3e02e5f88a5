// Stand-in for the ps service's client: brand API (BrandApi).
package com.valsalin.ps.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.ps.api.model.vo.BrandVO;
import com.valsalin.ps.model.dto.brand.BrandDTO;

import java.util.List;

public interface BrandApi {

    ApiResponse<List<BrandVO>> selectBrandList(BrandDTO dto);

    ApiResponse<BrandVO> queryByCode(BrandDTO dto);

    ApiResponse<BrandVO> selectBrandById(BrandDTO dto);
}

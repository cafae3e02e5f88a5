// Stand-in for the mdm service's client: platform shop API (PlatformShopApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformShopVO;

public interface PlatformShopApi {

    ApiResponse<MdmPlatformShopVO> getById(Long id);

    ApiResponse<MdmPlatformShopVO> getByName(String name);
}

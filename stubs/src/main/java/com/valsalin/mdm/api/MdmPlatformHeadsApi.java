// Stand-in for the mdm service's client: platform group leader API (MdmPlatformHeadsApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.platform.MdmPlatformHeadsVO;
import com.valsalin.mdm.model.dto.sender.MdmPlatformHeadsBatchQueryDTO;

import java.util.List;

public interface MdmPlatformHeadsApi {

    ApiResponse<List<MdmPlatformHeadsVO>> queryList(MdmPlatformHeadsBatchQueryDTO dto);
}

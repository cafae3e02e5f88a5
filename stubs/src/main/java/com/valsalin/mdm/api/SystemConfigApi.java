// Stand-in for the mdm service's client: system setting API (SystemConfigApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.systemconfig.SystemConfigVO;
import com.valsalin.mdm.model.dto.systemconfig.SystemConfigDTO;

public interface SystemConfigApi {

    ApiResponse<SystemConfigVO> queryBySystemConfigKeyCode(SystemConfigDTO dto);
}

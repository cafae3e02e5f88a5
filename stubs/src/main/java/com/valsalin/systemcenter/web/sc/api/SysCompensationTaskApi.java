// Stand-in for the systemcenter service's client: compensation task API (SysCompensationTaskApi).
package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.model.dto.SysCompensationTaskDTO;

public interface SysCompensationTaskApi {

    ApiResponse<Void> saveExeResult(SysCompensationTaskDTO dto);
}

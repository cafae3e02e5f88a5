// Stand-in for the systemcenter service's client: file link API (OssFileApi).
package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.file.OssUrlVO;

import java.util.List;

public interface OssFileApi {

    ApiResponse<List<OssUrlVO>> generatePreassignedUrl(ApiRequest<List<String>> apiRequest);
}

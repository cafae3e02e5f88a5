// Stand-in for the systemcenter service's client: dictionary API (IDictApi).
package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.model.dto.dict.BusinessDictValueDTO;
import com.valsalin.systemcenter.web.sc.model.dto.dict.DictValueDTO;

import java.util.List;

public interface IDictApi {

    ApiResponse<List<DictValueDTO>> selectDictValue(DictValueDTO dto);

    ApiResponse<Void> batchSaveDictValue(ApiRequest<List<BusinessDictValueDTO>> apiRequest);
}

// Stand-in for the nc service's client: message API (NcMessageRecordApi).
package com.valsalin.nc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.nc.model.dto.MessageRecordDTO;

public interface NcMessageRecordApi {

    ApiResponse<Void> sendMessage(ApiRequest<MessageRecordDTO> apiRequest);
}

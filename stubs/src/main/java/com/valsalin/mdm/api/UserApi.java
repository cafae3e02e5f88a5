// Stand-in for the mdm service's client: employee API (UserApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.user.UserVO;
import com.valsalin.mdm.model.dto.user.UserDTO;

public interface UserApi {

    ApiResponse<UserVO> queryDetail(ApiRequest<UserDTO> apiRequest);
}

// Stand-in for the systemcenter service's client: account API (IUserApi).
package com.valsalin.systemcenter.web.sc.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.systemcenter.web.sc.api.model.vo.user.UserVO;

public interface IUserApi {

    ApiResponse<Void> appendUserInfo(String customerIds, String customerCodes);

    ApiResponse<UserVO> selectUserById(Long id);
}

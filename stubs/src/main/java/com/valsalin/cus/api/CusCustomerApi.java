// Stand-in for the cus service's client: customer API (CusCustomerApi).
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerVO;
import com.valsalin.cus.vo.SapCustomerMoneyVO;
import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

public interface CusCustomerApi {

    ApiResponse<CustomerVO> queryCustomerById(CustomerQueryInfoDTO dto);

    ApiResponse<List<CustomerVO>> queryCustomerByIds(CustomerQueryInfoDTO dto);

    ApiResponse<List<CustomerVO>> queryCustomerByOtherCondition(CustomerQueryInfoDTO dto);

    ApiResponse<SapCustomerMoneyVO> querySapCustomerMoneyByCode(ApiRequest<CustomerQueryInfoDTO> apiRequest);
}

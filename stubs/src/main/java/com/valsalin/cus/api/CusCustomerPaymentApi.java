// Stand-in for the cus service's client: customer payment API (CusCustomerPaymentApi).
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerPaymentDTO;
import com.valsalin.cus.vo.CustomerPaymentInfoVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

public interface CusCustomerPaymentApi {

    ApiResponse<List<CustomerPaymentInfoVO>> queryCustomerPaymentsById(CustomerPaymentDTO dto);
}

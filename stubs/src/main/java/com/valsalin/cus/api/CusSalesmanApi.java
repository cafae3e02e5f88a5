// Stand-in for the cus service's client: customer salesman API (CusSalesmanApi).
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerSalesmanVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

public interface CusSalesmanApi {

    ApiResponse<List<CustomerSalesmanVO>> querySalesman(CustomerQueryInfoDTO dto);
}

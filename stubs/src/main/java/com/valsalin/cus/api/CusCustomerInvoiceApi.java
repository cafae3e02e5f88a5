// Stand-in for the cus service's client: customer invoice API (CusCustomerInvoiceApi).
package com.valsalin.cus.api;

import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerQueryInfoDTO;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.framework.api.model.ApiResponse;

import java.util.List;

public interface CusCustomerInvoiceApi {

    ApiResponse<CustomerInvoiceVO> queryCustomerInvoiceById(CustomerQueryInfoDTO dto);

    ApiResponse<List<CustomerInvoiceVO>> queryInvoicesByIdList(CustomerInvoiceDTO dto);

    ApiResponse<List<CustomerInvoiceVO>> queryCustomerInvoiceByCusIds(CustomerQueryInfoDTO dto);

    ApiResponse<List<CustomerInvoiceVO>> queryInvoicesByType(CustomerInvoiceDTO dto);
}

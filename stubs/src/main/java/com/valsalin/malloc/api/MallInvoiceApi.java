// Stand-in for the malloc service's client: invoiceable mall-order API (MallInvoiceApi).
package com.valsalin.malloc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.malloc.model.dto.invoice.QueryInvoiceDTO;

import java.util.List;

public interface MallInvoiceApi {

    ApiResponse<List<String>> selectYesOrder(ApiRequest<QueryInvoiceDTO> apiRequest);
}

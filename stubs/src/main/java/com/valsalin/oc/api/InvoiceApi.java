// Stand-in for the oc service's client: invoiceable-order API (InvoiceApi).
package com.valsalin.oc.api;

import com.valsalin.framework.api.model.ApiRequest;
import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.oc.model.dto.order.invoice.QueryInvoiceDTO;

import java.util.List;

public interface InvoiceApi {

    ApiResponse<List<String>> selectYesOrder(ApiRequest<QueryInvoiceDTO> apiRequest);
}

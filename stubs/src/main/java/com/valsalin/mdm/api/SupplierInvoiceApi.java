// Stand-in for the mdm service's client: supplier invoice API (SupplierInvoiceApi).
package com.valsalin.mdm.api;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.mdm.api.model.vo.supplier.SupplierInvoiceVO;
import com.valsalin.mdm.model.dto.supplier.SupplierInvoiceQueryDTO;

import java.util.List;

public interface SupplierInvoiceApi {

    ApiResponse<List<SupplierInvoiceVO>> queryBySupplierInvoiceIds(SupplierInvoiceQueryDTO dto);
}

// Stand-in for the mdm service's client: supplier invoice query (SupplierInvoiceQueryDTO).
package com.valsalin.mdm.model.dto.supplier;

import java.util.List;

import lombok.Data;

@Data
public class SupplierInvoiceQueryDTO {
    private List<Long> ids;
}

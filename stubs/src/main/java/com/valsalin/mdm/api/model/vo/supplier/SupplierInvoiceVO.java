// Stand-in for the mdm service's client: supplier invoice title (SupplierInvoiceVO).
package com.valsalin.mdm.api.model.vo.supplier;

import lombok.Data;

@Data
public class SupplierInvoiceVO {
    private Long id;
    private String invoiceType;
    private String invoiceTitleType;
}

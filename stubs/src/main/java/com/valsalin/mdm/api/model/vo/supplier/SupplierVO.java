// Stand-in for the mdm service's client: supplier (SupplierVO).
package com.valsalin.mdm.api.model.vo.supplier;

import lombok.Data;

@Data
public class SupplierVO {
    private Long id;
    private String supplierCode;
    private String supplierName;
    private String supplierCategory;
    private String status;
}

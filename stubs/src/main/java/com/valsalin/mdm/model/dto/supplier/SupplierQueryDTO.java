// Stand-in for the mdm service's client: supplier list query (SupplierQueryDTO).
package com.valsalin.mdm.model.dto.supplier;

import java.util.List;

import lombok.Data;

@Data
public class SupplierQueryDTO {
    private List<Long> ids;
    private String status;
}

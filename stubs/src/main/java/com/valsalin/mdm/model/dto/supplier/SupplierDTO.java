// Stand-in for the mdm service's client: supplier query (SupplierDTO).
package com.valsalin.mdm.model.dto.supplier;

import lombok.Data;

@Data
public class SupplierDTO {
    private Long id;
}

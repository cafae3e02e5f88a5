// Stand-in for the mdm service's client: salesman brand query (SalesmanBrandSaveDTO).
package com.valsalin.mdm.model.dto.salesman;

import lombok.Data;

@Data
public class SalesmanBrandSaveDTO {
    private java.util.Set<Long> salesmanIds;
}

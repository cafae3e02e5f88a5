// Stand-in for the mdm service's client: salesman detail query (SalesmanDetailDTO).
package com.valsalin.mdm.model.dto.salesman;

import lombok.Data;

@Data
public class SalesmanDetailDTO {
    private String code;
}

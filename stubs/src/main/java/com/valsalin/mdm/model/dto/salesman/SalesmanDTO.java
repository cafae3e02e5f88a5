// Stand-in for the mdm service's client: salesman query (SalesmanDTO).
package com.valsalin.mdm.model.dto.salesman;

import java.util.List;

import lombok.Data;

@Data
public class SalesmanDTO {
    private List<Long> ids;
    private String code;
    private String name;
    private Long deptId;
}

// Stand-in for the mdm service's client: salesman code query (SalesmanQueryDTO).
package com.valsalin.mdm.model.dto.salesman;

import java.util.List;

import lombok.Data;

@Data
public class SalesmanQueryDTO {
    private List<String> codeList;
    private Long deptId;
}

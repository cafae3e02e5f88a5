// Stand-in for the mdm service's client: salesman detail (SalesmanDetailVO).
package com.valsalin.mdm.api.model.vo.salesman;

import lombok.Data;

@Data
public class SalesmanDetailVO {
    private Long id;
    private String name;
    private String deptName;
}

// Stand-in for the mdm service's client: salesman (SalesmanVO).
package com.valsalin.mdm.api.model.vo.salesman;

import lombok.Data;

@Data
public class SalesmanVO {
    private Long id;
    private String code;
    private String name;
    private Long mdmCauseDeptId;
    private Long deptId;
    private String deptName;
    private String post;
    private String phone;
}

// Stand-in for the cus service's client: customer (CustomerVO).
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerVO {
    private Long id;
    private String customerCode;
    private String customerName;
    private String customerCategory;
    private String customerRole;
    private Long mdmDepartmentId;
    private String mdmDepartmentName;
    private String settleType;
    private String invoiceRemarkRuleConcat;
    private Integer enableStatus;
}

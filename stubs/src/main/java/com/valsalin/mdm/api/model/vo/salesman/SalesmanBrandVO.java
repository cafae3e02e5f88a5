// Stand-in for the mdm service's client: salesman's brand (SalesmanBrandVO).
package com.valsalin.mdm.api.model.vo.salesman;

import lombok.Data;

@Data
public class SalesmanBrandVO {
    private Long mdmSalesmanId;
    private Long psBrandId;
    private String psBrandCode;
    private String psBrandName;
    private String status;
}

// Stand-in for the mdm service's client: salesman's brand (select) (SalesmanBrandSelectVO).
package com.valsalin.mdm.api.model.vo.salesman;

import lombok.Data;

@Data
public class SalesmanBrandSelectVO {
    private Long psBrandId;
    private String psBrandCode;
    private String psBrandName;
    private String psBrandStatus;
}

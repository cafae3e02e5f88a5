// Stand-in for the mdm service's client: salesman with brands (SalesmanSelectVO).
package com.valsalin.mdm.api.model.vo.salesman;

import java.util.List;

import lombok.Data;

@Data
public class SalesmanSelectVO {
    private Long id;
    private String code;
    private String name;
    private List<SalesmanBrandSelectVO> salesmanBrands;
}

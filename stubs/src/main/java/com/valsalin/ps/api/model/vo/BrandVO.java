// Stand-in for the ps service's client: brand (BrandVO).
package com.valsalin.ps.api.model.vo;

import lombok.Data;

@Data
public class BrandVO {
    private Long id;
    private String code;
    private String name;
    private Integer status;
    private String isMoneySampleInvoice;
}

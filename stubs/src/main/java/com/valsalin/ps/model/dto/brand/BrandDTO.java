// Stand-in for the ps service's client: brand query (BrandDTO).
package com.valsalin.ps.model.dto.brand;

import lombok.Data;

@Data
public class BrandDTO {
    private Long id;
    private String code;
    private Integer status;
    private String isMoneySampleInvoice;
}

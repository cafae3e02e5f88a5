// Stand-in for the ps service's client: SKU query (InteriorSkuDTO).
package com.valsalin.ps.model.dto.sku;

import java.util.List;

import lombok.Data;

@Data
public class InteriorSkuDTO {
    private List<Long> skuIdList;
    private List<String> skuCodeList;
    private Boolean isQueryComposeSku;
}

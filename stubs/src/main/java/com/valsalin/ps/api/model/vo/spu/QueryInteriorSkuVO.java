// Stand-in for the ps service's client: SKU/SPU (QueryInteriorSkuVO).
package com.valsalin.ps.api.model.vo.spu;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class QueryInteriorSkuVO {
    private Long skuId;
    private String skuCode;
    private String skuName;
    private String specValue;
    private String barCode;
    private Long spuId;
    private String spuCode;
    private String spuName;
    private Integer type;
    private Integer classify;
    private Integer status;
    private Long psBrandId;
    private String brandCode;
    private String psBrandName;
    private String brandLogoUrl;
    private String invoiceItemName;
    private String taxCode;
    private String psUnitName;
    private String spuUnitName;
    private BigDecimal counterPrice;
    private BigDecimal supplyPrice;
    private String wmsThirdPlatformCode;
    private Boolean isComposeSku;
}

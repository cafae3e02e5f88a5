/*
 * Holds one sale line's SKU and SPU codes, sale amount, source bill and the supplying and selling
 * companies, with Lombok @Data generating accessors, equals, hashCode and toString.
 */
package com.valsalin.fc.model.dto.basic;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class FcFreightCompanyDto {

    private String skuCode;

    /**
     * 销售金额
     */
    private BigDecimal saleAmount;

    private String sourceBillId;

    private String spuCode;

    /**
     * 供货公司id
     */
    private Long supplyCompanyId;
    private String supplyCompanyName;
    private Long saleCompanyId;
    private String saleCompanyName;

}

/*
 * Carries one sale record, tying a SKU and SPU and their sale amount to a source bill, the
 * supplying division or purchasing department, the selling company and a service-provider id.
 */
package com.valsalin.fc.api.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from every field.
 */
@Data
public class FcSaleCompanyVO {

    /**
     * 商品编码sku
     */
    private String skuCode;
    /**
     * 销售金额
     */
    private BigDecimal saleAmount;
    /**
     * 来源单据单号Id
     */
    private String sourceBillId;
    /**
     * spu
     */
    private String spuCode;
    /**
     * 	事业部/采购部 id
     */
    private Long supplyCompanyId;
    /**
     * 事业部/采购部
     */
    private String supplyCompanyName;
    /**
     * 销售公司id
     */
    private Long saleCompanyId;
    /**
     * 销售公司名称
     */
    private String saleCompanyName;

    /**
     * 服务商id
     */
    private Long serviceStrategyId;
}

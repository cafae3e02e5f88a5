/*
 * Gathers filter criteria for an expense query, such as source bills, payer, settlement, brand,
 * SKUs and store, a type, submit times and a search-box value.
 */
package com.valsalin.fc.model.dto.ar;

import lombok.Data;

import java.util.List;

@Data
public class ArExpenseQueryDTO {

    /**
     * 来源单据号
     */
    private List<String> sourceBillNoList;

    /**
     * 付款方
     */
    private String payer;

    /**
     * 付款方类型
     */
    private String payerType;

    /**
     * 来源单据ID
     */
    private String sourceBillId;

    /**
     * 结算主体ID
     */
    private Long settlementId;

    /**
     * 品牌ID
     */
    private Long psBrandId;

    /**
     * 商品ID
     */
    private List<Long>  psSkuIdList;

    /**
     * 店铺ID
     */
    private Long psStoreId;

    /**
     * 类型
     */
    private Integer type;

    /**
     * 单据提交时间
     */
    private String submitTime;

    /**
     * 单据提交时间
     */
    private String submitTimeMin;

    /**
     * 搜索框值
     */
    private String value;
}

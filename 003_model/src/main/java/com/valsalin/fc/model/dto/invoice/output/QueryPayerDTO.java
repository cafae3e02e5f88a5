/*
 * Plain data holder for an invoice payer, the actual trader, and a settlement id and type.
 */
package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

@Data
public class QueryPayerDTO {

    /**
     * 开票对象
     */
    private String payer;

    /**
     *实际交易人
     */
    private String actualSingle;

    /**
     * 客收-单号
     */
    private Long settlementId;

    /**
     *客收-单据类型
     */
    private String settlementType;

}

/*
 * Pairs a freight company's id and name with its service strategy id, as a Lombok data object.
 */
package com.valsalin.fc.api.model.vo.basic;

import lombok.Data;

@Data
public class FcFreightCompanyVO {
    /**
     * 快递公司ID
     */
    private Long freightCompanyId;

    /**
     * 快递名称
     */
    private String freightCompanyName;

    /**
     * 快递方服务策略ID
     */
    private Long serviceStrategyId;
}

/*
 * Carries query filters for settlement, order, settlement type, currency and owning company, with
 * Lombok-generated accessors for every field.
 */
package com.valsalin.fc.model.dto.ar;

import lombok.Data;

@Data
public class QueryFcArDTO {
    /**
     * 结算单id
     */
    private Long settlementId;

    /**
     * 订单id
     */
    private Long orderInfoId;

    /**
     * 结算类型
     */
    private String settlementType;

    /**
     * 结算币种
     */
    private String currency;

    /**
     * 所属公司id
     */
    private Long mdmBelongCompanyId;

}

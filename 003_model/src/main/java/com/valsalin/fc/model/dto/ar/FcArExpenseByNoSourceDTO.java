/*
 * Holds the keys that tie a receivable expense to its source bill, settlement and platform order
 * and sub-order numbers.
 */
package com.valsalin.fc.model.dto.ar;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over all nine fields. settlementId is
 * a boxed Long and stays null until set.
 */
@Data
public class FcArExpenseByNoSourceDTO {
    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源单据
     */
    private String sourceBill;

    /**
     * 结算单id
     */
    private Long settlementId;

    /**
     * 结算单单号
     */
    private String settlementCode;

    /**
     * 结算单名称
     */
    private String settlementName;

    /**
     * 客户分类
     */
    private String cusCustomerCategory;

    /**
     * 平台单号，原始单号
     */
    private String customerOrderCode;

    /**
     * 子订单号
     */
    private String tid;

    /**
     * 明细分销子订单号
     */
    private String oid;
}

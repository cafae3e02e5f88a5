/*
 * Per-customer override of a platform account's use ratio. It repeats the account's settings and
 * adds the customer id, code and name.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 平台账户使用比例
 */
@Data
public class FcPlatformAccountDetailsVO {

    private Long id;

    /**
     * Id of the parent platform account that this customer ratio belongs to.
     */
    private Long fcPlatformAccountId;

    private Long cusCustomerId;

    private String cusCustomerCode;

    private String cusCustomerName;

    /**
     * 账户编码
     */
    private String code;

    /**
     * 账户类型
     */
    private String type;

    private String accountStyle;

    private String accountStatus;

    private String currency;

    private String isRecharge;

    private String isAdjustment;

    private String isSystem;

    /**
     * 使用比例
     */
    private BigDecimal useRatio;

    private String remark;

}

/*
 * Describes one customer's allocation within a platform account, linked by fcPlatformAccountId,
 * with the usage share held as a BigDecimal percentage.
 */
package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing fields breaks reading previously serialized instances.
 */
@Data
public class FcPlatformAccountDetailsDTO implements Serializable {

    /**
     * 主键
     */
    private Long id;

    /**
     * 平台账户id
     */
    private Long fcPlatformAccountId;

    /**
     * 分配客户id
     */
    private Long cusCustomerId;

    /**
     * 分配客户编码
     */
    private String cusCustomerCode;

    /**
     * 分配客户名称
     */
    private String cusCustomerName;

    /**
     * 使用比例（%）
     */
    private BigDecimal useRatio;

    /**
     * 备注
     */
    private String remark;
}

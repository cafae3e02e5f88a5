/*
 * Holds one sales bill detail as plain data; Lombok's @Data generates getters, setters, equals,
 * hashCode and toString for every field, and there is no logic here.
 */
package com.valsalin.fc.api.model.vo.sales;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class SalesBillDetailVO {

    /**
     * Amounts are BigDecimal, so the generated equals also compares scale: 1.0 and 1.00 are not
     * equal.
     */
    private BigDecimal useRatio;

    private BigDecimal availAmount;

    private BigDecimal minAmount;

    private BigDecimal maxAmount;

    private BigDecimal exchangeRate;

    private Long fcSalesBillId;

    private Long fcPlatformAccountId;

    private String fcPlatformAccountCode;

    private String fcPlatformAccountName;

    private String currency;

    private BigDecimal amount;

    private String remark;

    private String billNo;

    private BigDecimal useIntegral;

    private String payWay;

    private String payWayDesc;

    /**
     * 主键ID
     */
    private Long id;

    /**
     * 公司ID
     */
    private Long sysCompanyId;


    /**
     * 部门ID
     */
    private Long sysDepartId;

    private Long createUserId;

    private String createUserName;

    private Long ownerUserId;

    private String ownerUserName;

    private Date createTime;

    private Long updateUserId;

    private String updateUserName;

    private Date updateTime;

    /**
     * A boxed Integer stays null until set, rather than defaulting to zero.
     */
    private Integer isDelete;
}

/*
 * Holds one deduction line of a sales bill as plain data; Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString, and fastjson annotations shape its JSON form.
 */
package com.valsalin.fc.model.dto.sales;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 发货单关联账期扣款信息
 * </p>
 */
@Data

public class FcSalesBillDetailDTO {

    private Long id;


    private Long fcSalesBillId;


    private Long fcPlatformAccountId;


    private String fcPlatformAccountCode;

    private String fcPlatformAccountName;


    private String currency;


    private BigDecimal amount;


    private String remark;


    private String billNo;


    private String subAccount;


    private BigDecimal useIntegral;


    private String payWay;


    private String payWayDesc;


    private Long sysCompanyId;


    private Long sysDepartId;


    private Long createUserId;

    private String createUserName;

    private Long ownerUserId;

    private String ownerUserName;

    /**
     * Fastjson writes this field as yyyy-MM-dd, so the time of day is lost in JSON output.
     */
    @JSONField(format="yyyy-MM-dd")
    private Date createTime;


    private Long updateUserId;

    private String updateUserName;

    /**
     * Uses the same date-only JSON format as createTime, so two updates on one day serialize to
     * the same value.
     */
    @JSONField(format="yyyy-MM-dd")
    private Date updateTime;


    private Integer isDelete;


}

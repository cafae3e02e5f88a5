/*
 * Carries filter fields for querying customer account detail records, paged through the inherited
 * PageParam fields; Lombok generates accessors, and equals/hashCode include the superclass fields.
 */
package com.valsalin.fc.model.dto.account;

import com.valsalin.fc.model.dto.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 客户充值、使用记录
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcAccountDetailQueryDTO extends PageParam {


    private Long customerId;

    private String customerCode;
    /**
     * 子账户
     */
    private String subAccount;

    private Long companyId;

    /**
     * 来源单号：
     * 充值：充值单号（审核时生成）
     * 使用：订单号
     */
    private String sourceBillNo;


    /**
     * 金额（开放平台）
     */
    private BigDecimal totAmount;

    /**
     * 绝对金额（开放平台）
     */
    private BigDecimal specialMoney;


    /**
     * 币种
     */
    private String currency;

    /**
     * Held as a String, so no date format is checked here.
     */
    private String startTime;

    List<String> paymentsTypeList;

    /**
     * 账户类型 CK,YL
     */
    private String accountType;

    private Long storeId;
}

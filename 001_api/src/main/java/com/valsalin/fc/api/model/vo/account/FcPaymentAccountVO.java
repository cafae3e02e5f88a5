/*
 * Data holder for one payment account setting with its flags, linked expense type, sort key and
 * the platform rate entries attached to it.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

import java.util.List;

@Data
public class FcPaymentAccountVO {
    private Long id;
    /**
     * 支付类型
     */
    private String payType;

    /**
     * 账户类型
     */
    private String accountType;
    /**
     * 启用状态
     */
    private String enableStatus;
    /**
     * 是否生成ar单
     */
    private String isCreateArExpense;
    /**
     * mdm费用类型名称
     */
    private String mdmExpenseName;
    /**
     * mdm费用类型ID
     */
    private Long mdmExpenseId;
    /**
     * Boxed Integer, so it stays null until set.
     */
    private Integer sort;

    /**
     * 支付方式对应的平台支付
     */
    private List<FcPlatformRateVO> fcPlatformRateList;
}

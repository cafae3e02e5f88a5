/*
 * Link between a receipt registration and a receivable expense, carrying the written-off amount,
 * the receipt time and the create/update audit fields.
 */
package com.valsalin.fc.api.model.vo.fr;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 关联收款单
 */
@Data
public class FcFrAssociatedArVO {

    /**
     * frRegisterId and arExpenseId together name the two sides of the link.
     */
    private Long frRegisterId;

    private Long arExpenseId;

    private String billNo;

    /**
     * 核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * 收款时间
     */
    private Date receiptsTime;

    private Date createTime;

    private Long createUserId;

    private String createUserName;

    private Date updateTime;

    private Long updateUserId;

    private String updateUserName;

}

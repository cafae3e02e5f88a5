/*
 * Links one fund registration and its payment bill to a payable expense, with the amount written
 * off this time and the actual payment time.
 */
package com.valsalin.fc.api.model.vo.ap;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Unlike invoiceDate in the invoice counterpart, payTime carries no format annotation.
 */
@Data
public class ApPayAssociatedVO {

    /**
     * 资金注册id
     */
    private Long fcFpRegisterId;

    /**
     * 付款单编号
     */
    private String billNo;

    /**
     * 应付费用id
     */

    private Long fcApExpenseId;

    /**
     * 本次核销金额
     */
    private BigDecimal theVerificationMoney;

    /**
     * 实际付款时间
     */
    private Date payTime;
}

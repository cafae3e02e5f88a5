/*
 * Carries one invoice row for payables settlement, with invoice numbers, three dates and
 * BigDecimal settled and unpaid amounts; Lombok's @Data generates the accessors, equals, hashCode
 * and toString.
 */
package com.valsalin.fc.api.model.vo.ap;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
* <p>
* 应付管理 - 应付核销费用
* </p>
*/
@Data
public class FcApExpenseInvoiceVO implements Serializable {

    /**
     * The serialization version is fixed, so changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -6844952227538209872L;

    private Long id;
    /**
     * 系统开票单号
     */
    private String systemInvoiceCode;
    /**
     * 实际开票单号
     */
    private String actualInvoiceNo;
    /**
     * 开票日期
     */
    private Date billDate;
    /**
     * 审核日期
     */
    private Date auditDate;
    /**
     * 进项开票日期
     */
    private Date invoiceDate;
    /**
     * 核销金额
     */
    private BigDecimal settlementMoney;
    /**
     * 未付金额
     */
    private BigDecimal notPayMoney;


}

/*
 * Carries one input invoice linked to a payable expense, with its code, number, invoice and
 * expense ids, amount and invoice date, as a plain data holder.
 */
package com.valsalin.fc.api.model.vo.ap;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class ApInvoiceAssociatedVO {

    /**
     * 发票编码
     */
    private String code;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票id
     */
    private Long fcInputInvoiceId;

    /**
     * 应付费用id
     */
    private Long fcApExpenseId;

    /**
     * 发票金额
     */
    private BigDecimal detailInvoiceMoney;

    /**
     * 票据日期
     */
    @JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date invoiceDate;
}

/*
 * Carries one invoice-to-expense link: invoice identifiers, the expense id, the amount on this
 * detail and the invoice date.
 */
package com.valsalin.fc.model.dto.ap;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all six fields.
 */
@Data
public class ApInvoiceAssociatedDTO {
	private String code;

	private String invoiceNo;

    /**
     *  fc_input_invoice.id
     */
    private Long fcInputInvoiceId;

	private Long fcApExpenseId;

	private BigDecimal detailInvoiceMoney;

	private Date invoiceDate;
}

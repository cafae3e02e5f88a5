// Stand-in for the cus service's client: customer invoice query (CustomerInvoiceDTO).
package com.valsalin.cus.model.dto.customer;

import java.util.List;

import lombok.Data;

@Data
public class CustomerInvoiceDTO {
    private List<Long> idList;
    private Integer invoiceType;
    private Integer invoiceTitleType;
    private String invoiceTitle;
}

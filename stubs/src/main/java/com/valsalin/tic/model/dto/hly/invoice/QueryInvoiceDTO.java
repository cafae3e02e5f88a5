// Stand-in for the tax-invoice service's receipt query.
package com.valsalin.tic.model.dto.hly.invoice;

import lombok.Data;

@Data
public class QueryInvoiceDTO {
    private String relatedDocNumber;
}

// Stand-in for the tax-invoice service's receipt unlink request.
package com.valsalin.tic.model.dto.hly.invoice;

import lombok.Data;

import java.util.List;

@Data
public class DeleteInvoiceDTO {
    private String businessCode;
    private List<String> deleteReceiptIds;
}

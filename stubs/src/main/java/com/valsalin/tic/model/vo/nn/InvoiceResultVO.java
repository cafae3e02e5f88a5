// Stand-in for the tax-invoice service's SaaS invoice result.
package com.valsalin.tic.model.vo.nn;

import lombok.Data;

@Data
public class InvoiceResultVO extends ResultVO {
    private String allElectronicInvoiceNumber;
    private String oldEleInvoiceNumber;
    private String invoiceKind;
}

// Stand-in for the tax-invoice service's red information form.
package com.valsalin.tic.model.vo.nn;

import lombok.Data;

import java.util.List;

@Data
public class InvoiceRedQueryResultVO {
    private String billNo;
    private String billInfoNo;
    private String billStatus;
    private String billMessage;
    private String oriInvoiceCode;
    private String oriInvoiceNumber;
    private String taxExcludedAmount;
    private String taxAmount;
    private List<InvoiceRedQueryResultDetailVO> details;
}

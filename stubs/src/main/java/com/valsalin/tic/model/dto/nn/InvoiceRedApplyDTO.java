// Stand-in for the tax-invoice service's red information form application.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

import java.util.List;

@Data
public class InvoiceRedApplyDTO {
    private String id;
    private String appKey;
    private String appSecret;
    private String billNo;
    private String buyerName;
    private String buyerTaxNo;
    private String invoiceLine;
    private String oriInvoiceCode;
    private String oriInvoiceNumber;
    private String sellerName;
    private String sellerTaxNo;
    private String productOilFlag;
    private String extensionNumber;
    private Double taxAmount;
    private Double taxExcludedAmount;
    private List<InvoiceRedApplyDetailDTO> invoiceRedApplyDetails;
}

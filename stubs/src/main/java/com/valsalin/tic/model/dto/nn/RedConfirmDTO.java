// Stand-in for the tax-invoice service's red confirmation application.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

import java.util.List;

@Data
public class RedConfirmDTO {
    private String id;
    private String appKey;
    private String appSecret;
    private String token;
    private String billId;
    private String blueInvoiceLine;
    private String applySource;
    private String blueElecInvoiceNumber;
    private String blueInvoiceCode;
    private String blueInvoiceNumber;
    private String buyerName;
    private String buyerTaxNo;
    private String sellerName;
    private String sellerTaxNo;
    private String redReason;
    private String extensionNumber;
    private String autoInvoice;
    private String callbackUrl;
    private String orderNo;
    private List<RedConfirmDetailDTO> detail;
}

// Stand-in for the tax-invoice service's invoice order.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

import java.util.List;

@Data
public class NnOrderDTO {
    private String buyerName;
    private String buyerTaxNum;
    private String buyerTel;
    private String buyerAddress;
    private String buyerAccount;
    private String buyerPhone;
    private String salerTaxNum;
    private String salerTel;
    private String salerAddress;
    private String salerAccount;
    private String callBackUrl;
    private String machineCode;
    private String terminalNumber;
    private String extensionNumber;
    private String checker;
    private String clerk;
    private String orderNo;
    private String invoiceDate;
    private String invoiceCode;
    private String invoiceNum;
    private String remark;
    private String pushMode;
    private String email;
    private String invoiceType;
    private String invoiceLine;
    private String billInfoNo;
    private List<InvoiceDetailDTO> invoiceDetail;
}

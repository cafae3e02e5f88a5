// Stand-in for the tax-invoice service's invoice redelivery request.
package com.valsalin.tic.model.dto.nn;

import lombok.Data;

@Data
public class DeliveryInvoiceDTO {
    private String appKey;
    private String appSecret;
    private String token;
    private String salerTaxNum;
    private String taxnum;
    private String invoiceCode;
    private String invoiceNum;
    private String mail;
    private String phone;
}

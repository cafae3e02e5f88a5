// Stand-in for the cus service's client: customer invoice title (CustomerInvoiceVO).
package com.valsalin.cus.vo;

import lombok.Data;

@Data
public class CustomerInvoiceVO {
    private Long id;
    private Long cusCustomerId;
    private String invoiceTitle;
    private Integer invoiceTitleType;
    private Integer invoiceType;
    private String email;
    private String bank;
    private String bankAccount;
    private String invoiceAddress;
    private String invoicePhone;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private String taxpayerIdentificationNo;
}

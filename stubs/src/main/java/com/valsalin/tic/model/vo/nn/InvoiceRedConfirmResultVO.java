// Stand-in for the tax-invoice service's red confirmation.
package com.valsalin.tic.model.vo.nn;

import lombok.Data;

import java.util.List;

@Data
public class InvoiceRedConfirmResultVO {
    private String billId;
    private String billNo;
    private String billUuid;
    private String billStatus;
    private String billMessage;
    private String orderNo;
    private String invoiceSerialNum;
    private String confirmTime;
    private String blueInvoiceNumber;
    private String taxExcludedAmount;
    private String taxAmount;
    private List<InvoiceRedConfirmDetailVO> detail;
}

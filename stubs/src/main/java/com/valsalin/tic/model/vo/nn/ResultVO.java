// Stand-in for the tax-invoice service's invoice result.
package com.valsalin.tic.model.vo.nn;

import lombok.Data;

@Data
public class ResultVO {
    private String serialNo;
    private String status;
    private String statusMsg;
    private String failCause;
    private String invoiceCode;
    private String invoiceNo;
    private String exTaxAmount;
    private String taxAmount;
    private Long invoiceTime;
    private String ofdUrl;
    private String pdfUrl;
    private String pictureUrl;
    private String paperPdfUrl;
}

package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

/**
 * 开票信息
 */
@Data
public class InvoiceDTO {

    /**
     * 发票抬头类型
     */
    private String invoiceTitleType;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 发票行
     */
    private String invoiceLine;
}

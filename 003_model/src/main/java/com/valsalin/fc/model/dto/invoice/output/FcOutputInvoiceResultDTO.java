/*
 * Returns a processed output invoice to the caller: its identity, invoicing method, type and
 * medium, invoice number and code, amounts and status, plus message text, source bill number and
 * links to the issued documents. Lombok @Data generates the accessors, equals, hashCode and
 * toString, and every amount is held as BigDecimal.
 */
package com.valsalin.fc.model.dto.invoice.output;

import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 结果返回实体
 */
@Data
public class FcOutputInvoiceResultDTO {

    /**
     * 主键id
     */
    private Long id;
    /**
     * 发票编码
     */
    private String code;
    /**
     * 开票方式 自动蓝字 自动红字 手工红字
     */
    private String invoicingMethod;
    /**
     * 发票类型
     */
    private String invoiceTitle;
    /**
     * 发票介质
     */
    private String invoiceLine;
    /**
     * 发票号
     */
    private String invoiceNo;
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票开票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 状态
     */
    private String status;

    /**
     * The four document-link fields are the only fields in this class marked with EnDecryptField.
     */
    @EnDecryptField
    private String nnPdfUrl;

    @EnDecryptField
    private String nnPaperDdfUrl;

    @EnDecryptField
    private String nnOfdUrl;

    @EnDecryptField
    private String nnPictureUrl;

    /**
     * 单据状态内容说明
     */
    private String nnMsg;

    /**
     * 来源单据号
     */
    private String sourceBillNo;

    /**
     * 1是手动开票，0是系统自动开票
     */
    private String isManual;

    /**
     * 申请未开票金额
     */
    private BigDecimal notInvoiceMoney;

    /**
     * 已开票金额
     */
    private BigDecimal yetInvoiceMoney;

    /**
     * 开票员
     */
    private String clerk;



    /**
     * 结算单明细ID
     */
    private String settlement;


}

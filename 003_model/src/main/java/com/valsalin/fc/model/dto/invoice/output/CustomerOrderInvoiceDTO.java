/*
 * Carries the output of one customer order invoice: its type and method, time, code and number,
 * title, total amount, document links, the order numbers it covers, the buyer's taxpayer number
 * and the company name. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString, so the class holds no logic of its own.
 */
package com.valsalin.fc.model.dto.invoice.output;

import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 客户订单发票
 */
@Data
public class CustomerOrderInvoiceDTO {
    /**
     * A wrapper Long rather than a primitive, so it stays null until it is set.
     */
    private Long id;
    /**
     * 开票行 普票、税票
     */
    private String invoiceLine;

    /**
     * 开票方式
     */
    private String invoicingMethod;

    /**
     * 开票时间
     */
    private Date nnInvoiceTime;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 发票抬头类型
     */
    private String invoiceTitleType;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 发票金额(价税合计)
     */
    private BigDecimal invoiceMoney;

    /**
     * 诺诺 PDF地址
     */
    @EnDecryptField
    private String nnPdfUrl;

    /**
     * 诺诺 纸票PDF地址
     */
    @EnDecryptField
    private String nnPaperPdfUrl;

    /**
     * 诺诺 图片地址
     */
    @EnDecryptField
    private String nnPictureUrl;
    /**
     * 诺诺 ofd地址
     */
    @EnDecryptField
    private String nnOfdUrl;

    /**
     * 客户订单编号
     */
    private List<String> orderNoList;

    /**
     * 是否手工开票
     */
    private String isManual;
    @EnDecryptField
    private String email;// 接收邮箱

    /**
     * 购买方 纳税人识别号
     */
    private String taxpayerIdentificationNo;

    /**
     * 所属组织(公司)名称
     */
    private String mdmBelongCompanyName;
}

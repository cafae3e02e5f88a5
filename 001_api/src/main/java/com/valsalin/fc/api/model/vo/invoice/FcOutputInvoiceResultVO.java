package com.valsalin.fc.api.model.vo.invoice;

import java.math.BigDecimal;

import lombok.Data;

/**
 * @desc: 申请开票结果
 */
@Data
public class FcOutputInvoiceResultVO {


    /**
     * id
     */
    private Long id;

    /**
     * 申请单编号
     */
    private String code;

    /**
     * 抬头（对应客户名称）
     */
    private String invoiceTitle;

    /**
     * 纳税人识别号
     */
    private String invoiceNo;

    /**
     * 地址及电话
     */
    private String invoiceLine;

    /**
     * 开户行及账号
     */
    private String invoiceCode;

    /**
     * 开票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 处理状态
     */
    private String status;

    /**
     * 开票PDF地址
     */
    private String nnPdfUrl;

    /**
     * 开票OFD地址
     */
    private String nnOfdUrl;

    /**
     * 是否手工发票(T,F)
     */
    private String isManual;
}

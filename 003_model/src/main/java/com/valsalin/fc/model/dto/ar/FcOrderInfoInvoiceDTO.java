package com.valsalin.fc.model.dto.ar;

import lombok.Data;

/**
 * 订单开票信息
 */
@Data
public class FcOrderInfoInvoiceDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 订单id
     */
    private Long ocOrderInfoId;

    /**
     * 订单编号
     */
    private String ocOrderInfoCode;

    /**
     * 订单售后状态
     */
    private String orderSalesAfterStatus;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 是否可开票：0-不可开票，1-可开票
     */
    private String isInvoice;

    /**
     * 客户开票信息id
     */
    private Long cusInvoiceInfoId;

    /**
     * 发票抬头id
     */
    private String invoiceHead;

    /**
     * 发票抬头
     */
    private String invoiceHeadName;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 发票地址
     */
    private String invoiceAddress;

    /**
     * 发票电话
     */
    private String invoicePhone;

    /**
     * 银行账号
     */
    private String bankAccount;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 纳税人识别号
     */
    private String taxpayerNo;

    /**
     * 收票人
     */
    private String receiverName;

    /**
     * 收票人手机
     */
    private String receiverPhone;

    /**
     * 收票地址
     */
    private String receiverAddress;

    /**
     * 备注
     */
    private String remark;
}

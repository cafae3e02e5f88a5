/*
 * Holds the data for saving a receivable expense together with its invoice title, tax number, bank
 * details, recipient email and delivery contact. It is a plain mutable holder with no validation
 * or logic of its own.
 */
package com.valsalin.fc.model.dto.ar;

import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so the
 * printed form includes the bank and contact values.
 */
@Data
public class ArExpenseSaveDTO {

    private Long brandId;

    /**
     * 是否样品钱
     */
    private String isMoneySampleInvoice;

    /**
     * 用户idList
     */
    private List<Long> customerIds;

    /**
     * 客户开票备注
     */
    private String customerInvoiceRemark;

    /**
     * 应收费用id
     */
    private Long id;

    /**
     * 结算开票表id
     */
    private Long settlementInvoiceId;

    /**
     * 发票抬头类型
     */
    private String invoiceTitleType;

    /**
     * 发票抬头
     */
    private String invoiceTitle;

    /**
     * 开票类型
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
     * 发票银行账号
     */
    private String bankAccount;

    /**
     * 发票开户行
     */
    private String bank;

    /**
     * 接收人邮箱
     */
    private String email;

    /**
     * 纳税人识别号
     */
    private String taxpayerIdentificationNo;

    /**
     * 收货人姓名
     */
    private String receiverName;

    /**
     * 收货人电话
     */
    private String receiverPhone;

    /**
     * 收货地址
     */
    private String receiverAddress;


}

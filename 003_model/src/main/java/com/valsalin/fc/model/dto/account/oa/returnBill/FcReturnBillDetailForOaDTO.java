package com.valsalin.fc.model.dto.account.oa.returnBill;

import java.math.BigDecimal;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 原收退款oa退款信息
 */
@Data
@Builder
@ToString
public class FcReturnBillDetailForOaDTO {
    /**
     * 退款单编号
     */
    private String refundPayCode;
    /**
     * 原收退款单
     */
    private String billNo;
    /**
     * 收款类型
     */
    private String payType;
    /**
     * 收款方式
     */
    private String payWay;
    /**
     * 付款人名称
     */
    private String payer;
    /**
     * 付款人账号
     */
    private String cusAccount;
    /**
     * 收款人账号
     */
    private String payAccount;
    /**
     * 单据号/流水号
     */
    private String paySerialNo;
    /**
     * 收款金额
     */
    private BigDecimal receiptsMoney;
    /**
     * 收款日期
     */
    private String receiptsTime;
    /**
     * 可用余额
     */
    private BigDecimal availableAmount;
    /**
     * 收款类型
     */
    private String receiptsType;
    /**
     * 收款方式
     */
    private String receiptsWay;
    /**
     * 收款人名称
     */
    private String payee;
    /**
     * 收款账号
     */
    private String account;
    /**
     * 开户银行地址
     */
    private String accountsBank;
    /**
     * 退款金额
     */
    private BigDecimal refundMoney;
    /**
     * 开户银行
     */
    private String bank;
}

package com.valsalin.fc.api.model.vo.invoice;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * @desc: 申请开票单查询返回
 */
@Data
public class QueryInvoiceApplyVO {

    /**
     * id
     */
    private Long id;

    /**
     * 开票事件id
     */
    private String sourceBillId;
    /**
     * 开票事件编码
     */
    private String sourceBillNo;

    /**
     * 开票申请时间
     */
    private Date createTime;

    /**
     * 申请人
     */
    private String createUserName;

    /**
     * 收票人信息
     */
    private String invoiceLine;

    /**
     * 抬头
     */
    private String invoiceTitle;

    /**
     * 抬头类型
     */
    private String invoiceTitleType;

    /**
     * 来源单据类型
     */
    private String sourceBillType;

    /**
     * 处理结果
     */
    private String result;

    /**
     * 处理状态
     */
    private String status;

    /**
     * 申请金额
     */
    private BigDecimal applyMoney;
}

package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 审核通过的回填发票信息
 */
@Data
public class QueryInvoiceApplyDTO {

    /**
     * id
     */
    private Long id;

    /**
     * 出库单id
     */
    private String sourceBillId;

    /**
     * 出库单单号
     */
    private String sourceBillNo;

    /**
     * 单据日期
     */
    private Date createTime;


    /**
     * 申请人
     */
    private String createUserName;

    /**
     * 单据行
     */
    private String invoiceLine;

    /**
     * 所属公司抬头
     */
    private String invoiceTitle;

    /**
     * 开票抬头类型
     */
    private String invoiceTitleType;

    /**
     * 单据类型
     */
    private String sourceBillType;

    /**
     * 开票结果
     */
    private String result;

    /**
     * 客收开票结果
     */
    private String customerResult;

    /**
     * 状态
     */
    private String status;

    /**
     * 申请开票金额
     */
    private BigDecimal applyMoney;
}

/*
 * Maps one row of fc_input_invoice_detail, an invoice entry under the input invoice header given
 * by fcInputInvoiceId, with code, number, date, tax, untaxed amount and total. fileList is marked
 * exist = false, so MyBatis-Plus leaves it out of generated SQL, and callers must fill it with
 * attachments themselves.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 进项发票明细表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_input_invoice_detail")
public class FcInputInvoiceDetail extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 发票表主键
     */
    private Long fcInputInvoiceId;

    /**
     * 发票池id
     */
    private Long receiptId;

    /**
     * 开票日期
     */
    private Date invoiceDate;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 税额
     */
    private BigDecimal taxMoney;

    /**
     * 不含税金额
     */
    private BigDecimal exTaxMoney;

    /**
     * 价税合计
     */
    private BigDecimal invoiceMoney;

    /**
     * 附件文件
     */
    @TableField(exist = false)
    private List<FcRegisterFile> fileList;

}

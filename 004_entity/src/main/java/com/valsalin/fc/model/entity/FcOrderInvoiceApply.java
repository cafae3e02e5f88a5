/*
 * Row mapped by MyBatis-Plus to table fc_order_invoice_apply for one invoice application:
 * settlement party, source bill, status and results, invoice title and requested amount. Lombok
 * generates the accessors, and equals/hashCode use only the fields declared here.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@TableName("fc_order_invoice_apply")
public class FcOrderInvoiceApply extends BaseDo implements Serializable {
    private String code;
    private String settlementType;
    private Long settlementId;
    private String settlementCode;
    private String settlementName;
    private Long sourceBillId;
    private String sourceBillNo;
    private String sourceBillType;
    private String status;
    private String result;
    private String customerResult;
    private String invoiceLine;
    private String invoiceTitle;
    private String invoiceTitleType;
    private Long settlementInvoiceId;
    /**
     * Requested amount, kept as BigDecimal so money keeps an exact decimal value.
     */
    private BigDecimal applyMoney;
    private String applySource;
    private String isMergeOrder;
}

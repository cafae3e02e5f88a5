/*
 * Row mapped to table fc_output_invoice_expense_detail that links one output invoice to one
 * receivable expense, with its allocated amount, item name, tax data, sku and owning company.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * equals and hashCode compare only the fields declared here and ignore those inherited from
 * BaseDo.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@TableName("fc_output_invoice_expense_detail")
public class FcOutputInvoiceExpenseDetail extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long fcOutputInvoiceId;
    private Long fcArExpenseId;
    //开票金额 （分摊后的金额）
    private BigDecimal invoiceMoney;
    //发票项目名称
    private String invoiceItemName;
    //预设税率
    private String taxRate;
    //税收分类编码
    private String taxCode;
    //系统商品sku
    private Long psSkuId;
    /**
     * 所属公司
     */
    private Long mdmBelongCompanyId;
    private String mdmBelongCompanyName;
}

/*
 * Holds one detail line of an output invoice for JSON transport: goods data, quantity, unit price,
 * tax-included and tax-excluded amounts, tax, discount-line amounts and sequence numbers linking a
 * line to its discount and blue-invoice lines. Lombok supplies the accessors, and fastjson
 * annotations control how amounts and timestamps are written.
 */
package com.valsalin.fc.api.model.vo.invoice;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class FcOutputInvoiceNnDetailVO {


    /**
     * ID
     */
    private Long id;

    /**
     * 销项发票ID
     */
    private Long fcOutputInvoiceId;

    /**
     * 来源ID
     */
    private Long sourceId;

    /**
     * 总计金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal invoiceMoney;

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品编码
     */
    private String goodsCode;

    /**
     * 单价
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal price;

    /**
     * 单位
     */
    private String unit;

    /**
     * ps_sku_code
     */
    private String psSkuCode;

    /**
     * 数量
     */
    private BigDecimal num;

    /**
     * 不含税金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal taxExcludedAmount;

    /**
     * 含税金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal taxIncludedAmount;

    /**
     * 税额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal tax;

    /**
     * 折扣发票-不含税金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal disTaxExcludedAmount;

    /**
     * 折扣发票-含税金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal disTaxIncludedAmount;

    /**
     * 折扣发票-税额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal disTax;

    /**
     * 税率
     */
    private String taxRate;

    /**
     * 规格型号
     */
    private String specType;

    /**
     * 发票行性质
     */
    private String invoiceLineProperty;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /**
     * 修改人
     */
    private String updateUserName;

    /**
     * 修改时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;

    /**
     * 序号
     */
    private Integer orderNumber;

    /**
     * 折扣行序号
     */
    private Integer disOrderNumber;

    /**
     * 蓝票行序号
     */
    private Integer blueOrderNumber;

}

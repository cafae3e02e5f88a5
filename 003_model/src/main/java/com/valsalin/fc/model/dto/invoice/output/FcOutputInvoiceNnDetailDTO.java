package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 销项发票开票明细（诺诺）
 */
@Data
public class FcOutputInvoiceNnDetailDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 销项发票ID
     */
    private Long fcOutputInvoiceId;

    /**
     * 总计金额
     */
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
    private BigDecimal price;

    /**
     * 单位
     */
    private String unit;

    /**
     * 规格编码
     */
    private String psSkuCode;

    /**
     * 数量
     */
    private BigDecimal num;

    /**
     * 不含税金额
     */
    private BigDecimal taxExcludedAmount;

    /**
     * 含税金额
     */
    private BigDecimal taxIncludedAmount;

    /**
     * 税额
     */
    private BigDecimal tax;

    /**
     * 折扣发票-不含税金额
     */
    private BigDecimal disTaxExcludedAmount;

    /**
     * 折扣发票-含税金额
     */
    private BigDecimal disTaxIncludedAmount;

    /**
     * 折扣发票-税额
     */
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
     * 创建人
     */
    private String createUserName;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 修改人
     */
    private String updateUserName;

    /**
     * 修改时间
     */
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

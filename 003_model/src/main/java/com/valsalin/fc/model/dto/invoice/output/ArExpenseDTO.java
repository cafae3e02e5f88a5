package com.valsalin.fc.model.dto.invoice.output;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 开票用的应收费用（应收费用或内部应收费用）
 */
@Data
public class ArExpenseDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 来源单据
     */
    private String sourceBill;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * 是否删除
     */
    private Integer isDelete;

    /**
     * 结算对象类型
     */
    private String settlementType;

    /**
     * 结算对象id
     */
    private Long settlementId;

    /**
     * 结算对象编码
     */
    private String settlementCode;

    /**
     * 销售公司
     */
    private Long saleCompanyId;

    /**
     * 币种
     */
    private String currency;

    /**
     * 费用名称
     */
    private String mdmExpenseName;

    /**
     * 规格编码
     */
    private String psSkuCode;

    /**
     * 源sku编码
     */
    private String sourceSkuCode;

    /**
     * 规格型号
     */
    private String psSkuSpecValue;

    /**
     * 商品分类
     */
    private String psSpuClassify;

    /**
     * 单位
     */
    private String psUnit;

    /**
     * 专柜价
     */
    private BigDecimal psCounterPrice;

    /**
     * 结算数量
     */
    private BigDecimal settlementQty;

    /**
     * 结算单价
     */
    private BigDecimal settlementPrice;

    /**
     * 结算金额
     */
    private BigDecimal settlementMoney;

    /**
     * 未开票金额
     */
    private BigDecimal notInvoiceMoney;
}

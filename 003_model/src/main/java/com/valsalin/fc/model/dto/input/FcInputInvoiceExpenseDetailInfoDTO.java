package com.valsalin.fc.model.dto.input;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 进项发票费用明细详情
 */
@Data
public class FcInputInvoiceExpenseDetailInfoDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 关联[进项发票].ID
     */
    private Long fcInputInvoiceId;

    /**
     * 关联[应付费用单].ID
     */
    private Long fcApExpenseId;

    /**
     * 金额
     */
    private BigDecimal detailInvoiceMoney;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据类型
     */
    private String orderType;

    /**
     * 来源单据
     */
    private String sourceBill;

    /**
     * 来源单据类型
     */
    private String sourceBillType;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 审核日期
     */
    private Date auditDate;

    /**
     * 开票日期
     */
    private Date invoiceDate;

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
     * 结算对象名称
     */
    private String settlementName;

    /**
     * 费用类型id
     */
    private Long mdmChargeId;

    /**
     * 费用类型编码
     */
    private String mdmChargeCode;

    /**
     * 费用类型名称
     */
    private String mdmChargeName;

    /**
     * 所属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 品牌logo
     */
    private String psBrandLogo;

    /**
     * 商品类型
     */
    private String psSpuType;

    /**
     * 商品id
     */
    private Long psSpuId;

    /**
     * 商品编码
     */
    private String psSpuCode;

    /**
     * 商品名称
     */
    private String psSpuName;

    /**
     * 规格id
     */
    private Long psSkuId;

    /**
     * 规格编码
     */
    private String psSkuCode;

    /**
     * sku名称
     */
    private String psSkuName;

    /**
     * 条形码
     */
    private String psBarCode;

    /**
     * 单位
     */
    private String psUnit;

    /**
     * 订单数量
     */
    private Integer orderQty;

    /**
     * 结算数量
     */
    private BigDecimal settlementQty;

    /**
     * 专柜价
     */
    private BigDecimal psCounterPrice;

    /**
     * 折扣
     */
    private BigDecimal discount;

    /**
     * 结算单价
     */
    private BigDecimal settlementPrice;

    /**
     * 结算金额
     */
    private BigDecimal settlementMoney;

    /**
     * 币种
     */
    private String currency;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * 关联[入库单].ID
     */
    private Long sgInResultId;

    /**
     * 入库单号
     */
    private String sgInResultNo;

    /**
     * 关联[出库单].ID
     */
    private Long sgOutResultId;

    /**
     * 出库单号
     */
    private String sgOutResultNo;

    /**
     * 成本价
     */
    private BigDecimal psCostPrice;

    /**
     * 成本金额
     */
    private BigDecimal psCostMoney;

    /**
     * 出库单价
     */
    private BigDecimal outPrice;

    /**
     * 出库金额
     */
    private BigDecimal outMoney;

    /**
     * 入库单价
     */
    private BigDecimal inPrice;

    /**
     * 入库金额
     */
    private BigDecimal inMoney;

    /**
     * 付款状态
     */
    private String payStatus;

    /**
     * 付款金额
     */
    private BigDecimal payMoney;

    /**
     * 未付金额
     */
    private BigDecimal notPayMoney;

    /**
     * 核销日期
     */
    private Date chargeOffCheckTime;

    /**
     * 核销人id
     */
    private Long chargeOffCheckUserId;

    /**
     * 核销人
     */
    private String chargeOffCheckUserName;

    /**
     * 收款日期
     */
    private Date chargeTime;

    /**
     * 收款人id
     */
    private Long chargeUserId;

    /**
     * 收款人
     */
    private String chargeUserName;

    /**
     * 开票数量
     */
    private BigDecimal invoiceQty;

    /**
     * 待开票金额
     */
    private BigDecimal invoicingAmount;

    /**
     * 可开票数量
     */
    private BigDecimal mayInvoiceQty;
}

/*
 * One line of a receivable adjustment bill, tying an adjustment header (fcArExpenseAdjustId) to
 * one receivable expense (fcArExpenseId). It holds this adjustment's amount, the resulting
 * settlement money and price, and the amount adjusted so far. It also carries a flat copy of the
 * expense's descriptive data: source bill, product and brand, salesman and departments,
 * quantities, prices, discounts, currency, review and invoice states, and related order and stock
 * document numbers. Nothing is derived inside the class, because every amount arrives already
 * computed. Whatever fills it therefore decides how settlementMoney, alreadyAdjustMoney,
 * thisTimeAdjustMoney and the after-adjust values relate.
 */
package com.valsalin.fc.api.model.vo.ar;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 应收调整单明细
 */
@Data
public class FcArExpenseAdjustDetailVO {

    /**
     * Key of this detail row, separate from the header id and expense id below. No field has a
     * default, so on a new object every id, amount and date is null until set. orderQty and
     * orderDifferenceQty are Integer while settlementQty is BigDecimal, so code comparing them has
     * to convert one side. The psSkuName/psSkuCode and psSpuName/psSpuCode pairs share labels but
     * hold separate values.
     */
    private Long id;

    /**
     * 调整单id
     */
    private Long fcArExpenseAdjustId;

    /**
     * 费用账单id
     */
    private Long fcArExpenseId;

    /**
     * 本次调整金额
     */
    private BigDecimal thisTimeAdjustMoney;

    /**
     * 调整后结算金额
     */
    private BigDecimal afterAdjustSettlementMoney;

    /**
     * 调整后结算单价
     */
    private BigDecimal afterAdjustSettlementPrice;

    /**
     * 调整原因
     */
    private String adjustReason;

    /**
     * 关联单据类型
     */
    private String sourceBill;

    /**
     * 关联单据编号
     */
    private String sourceBillNo;

    /**
     * 费用单编号
     */
    private String expenseBillNo;

    /**
     * 客户订单号
     */
    private String customerOrderCode;

    /**
     * 商品名称
     */
    private String psSkuName;

    /**
     * 商品编码
     */
    private String psSkuCode;

    /**
     * 业务员
     */
    private String orgSalesmanName;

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
     * 已调整金额
     */
    private BigDecimal alreadyAdjustMoney;

    /**
     * 组合商品名称
     */
    private String compositionSkuName;

    /**
     * 组合商品编码
     */
    private String compositionSkuCode;

    /**
     * 数据日期
     */
    private Date billDate;

    /**
     * 出账日期
     */
    private Date checkTime;

    /**
     * 费用类型
     */
    private String settlementType;

    /**
     * 关联单据子类型
     */
    private String sourceBillType;

    /**
     * 费用编号
     */
    private String settlementCode;

    /**
     * 费用名称
     */
    private String settlementName;

    /**
     * 收支项
     */
    private String mdmExpenseName;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 商品大类
     */
    private String psSpuClassify;

    /**
     * 商品编码
     */
    private String psSpuCode;

    /**
     * 商品名称
     */
    private String psSpuName;

    /**
     * 是否赠品
     */
    private String isGift;

    /**
     * 型号
     */
    private String mcType;

    /**
     * 差异数量
     */
    private Integer orderDifferenceQty;

    /**
     * 订单数量
     */
    private Integer orderQty;

    /**
     * 商品单位
     */
    private String psUnit;

    /**
     * 建议零售价
     */
    private BigDecimal psCounterPrice;

    /**
     * 供货价
     */
    private BigDecimal psSupplyPrice;

    /**
     * 订单的折扣
     */
    private BigDecimal discount;

    /**
     * 折后金额
     */
    private BigDecimal orderMoney;

    /**
     * 折前金额
     */
    private BigDecimal beforeDiscountMoney;

    /**
     * 订单的优惠
     */
    private BigDecimal discountMoney;

    /**
     * 币种
     */
    private String currency;

    /**
     * 结算方式
     */
    private String settlementWay;

    /**
     * 退款类型-申请仅退款原因
     */
    private String refundType;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * 条形码
     */
    private String psBarCode;

    /**
     * 来源平台
     */
    private String sourcePlatformName;

    /**
     * 费用创建时间
     */
    private Date expenseCreateTime;

    /**
     * 费用创建人
     */
    private String expenseCreateUserName;

    /**
     * 业务员-归属部门
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 业务员-所属部门
     */
    private String orgSalesmanDeptName;

    /**
     * 所属公司
     */
    private String mdmBelongCompanyName;

    /**
     * 是否售后
     */
    private String isAfterSale;

    /**
     * 发票状态
     */
    private String invoiceStatus;

    /**
     * 销售订单号
     */
    private String ocOrderInfoCode;

    /**
     * 入库单号
     */
    private String sgInResultNo;

    /**
     * 出库单号
     */
    private String sgOutResultNo;

    /**
     * 业务员id
     */
    private Long orgSalesmanId;

    /**
     * 费用信息主表id
     */
    private Long mdmExpenseId;

}

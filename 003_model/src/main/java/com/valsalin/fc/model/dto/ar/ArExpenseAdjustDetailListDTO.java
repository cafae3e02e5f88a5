/*
 * Carries one row of receivable expense adjustment detail as plain text. It holds the adjustment
 * itself: the amount adjusted this time, the settlement money and unit price after adjustment, and
 * the reason. It also holds the original settlement figures and descriptive data about the source
 * bill, product, sales organisation, invoicing and audit status. Every field is held as a String,
 * including money, quantity, price, discount and time values, so nothing here parses, rounds or
 * checks a number or date. Formatting and arithmetic fall to the code that fills or reads the
 * object. No field is derived from another: the after-adjustment figures are stored as given, not
 * computed from the settlement money and the adjustment amount.
 */
package com.valsalin.fc.model.dto.ar;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates a getter and setter for each field, plus equals, hashCode and toString over all
 * fields, so two rows with the same values, nulls included, compare equal. Since no field is
 * final, the only constructor is the no-argument one. The class is Serializable without an
 * explicit serialVersionUID, so the JVM computes one from the class shape, and adding or removing
 * a field changes it.
 */
@Data
public class ArExpenseAdjustDetailListDTO implements Serializable {


    /**
     * fc_ar_expense表主键
     */
    private String fcArExpenseId;

    /**
     * 本次调整的金额
     */
    private String thisTimeAdjustMoney;

    /**
     * 调整后结算金额
     */
    private String afterAdjustSettlementMoney;

    /**
     * 调整后结算单价
     */
    private String afterAdjustSettlementPrice;

    /**
     * 调整原因
     */
    private String adjustReason;

    /**
     * 源单据
     */
    private String sourceBill;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 应收单号
     */
    private String expenseBillNo;

    /**
     * 客户订单编号
     */
    private String customerOrderCode;

    /**
     * 最小商品名称
     */
    private String psSkuName;

    /**
     * 最小商品编码
     */
    private String psSkuCode;

    /**
     * 销售员
     */
    private String orgSalesmanName;

    /**
     * 本次结算数量
     */
    private String settlementQty;

    /**
     * 结算单价(元)
     */
    private String settlementPrice;

    /**
     * 结算金额(元)
     */
    private String settlementMoney;

    /**
     * 已调整金额(元)
     */
    private String alreadyAdjustMoney;

    /**
     * 套装款名称
     */
    private String compositionSkuName;

    /**
     * 套装款编码
     */
    private String compositionSkuCode;

    /**
     * 单据日期
     */
    private String billDate;

    /**
     * 审核时间
     */
    private String checkTime;

    /**
     * 结算单类型
     */
    private String settlementType;

    /**
     * 来源单据类型
     */
    private String sourceBillType;

    /**
     * 费用类型编码
     */
    private String settlementCode;

    /**
     * 费用类型名称
     */
    private String settlementName;

    /**
     * 费用内容名称
     */
    private String mdmExpenseName;

    /**
     * 品牌
     */
    private String psBrandName;

    /**
     * 分类代码
     */
    private String psSpuClassify;

    /**
     * 商品code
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
     * MC类型
     */
    private String mcType;

    /**
     * 订单差异数量
     */
    private String orderDifferenceQty;

    /**
     * 订单数量
     */
    private String orderQty;

    /**
     * 单位名称
     */
    private String psUnit;

    /**
     * 零售价
     */
    private String psCounterPrice;

    /**
     * 供货价
     */
    private String psSupplyPrice;

    /**
     * 折扣
     */
    private String discount;

    /**
     * 订单金额
     */
    private String orderMoney;

    /**
     * 折前金额
     */
    private String beforeDiscountMoney;

    /**
     * 优惠金额
     */
    private String discountMoney;

    /**
     * 币种
     */
    private String currency;

    /**
     * 结算方式
     */
    private String settlementWay;

    /**
     * 退货类型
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
    private String expenseCreateTime;

    /**
     * 费用创建人
     */
    private String expenseCreateUserName;

    /**
     * 归责组织
     */
    private String orgSalesmanCauseDeptName;

    /**
     * 销售部门
     */
    private String orgSalesmanDeptName;

    /**
     * MDM归属公司
     */
    private String mdmBelongCompanyName;

    /**
     * 是否售后
     */
    private String isAfterSale;

    /**
     * 开票状态
     */
    private String invoiceStatus;

    /**
     * OC订单号
     */
    private String ocOrderInfoCode;

    /**
     * 入库单号
     * sg_in_result表单据号
     */
    private String sgInResultNo;

    /**
     * 出库单号
     * sg_out_result表单据号
     */
    private String sgOutResultNo;
}

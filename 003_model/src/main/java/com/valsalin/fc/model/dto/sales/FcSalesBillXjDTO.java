/*
 * Holds one sales expense bill as a flat record: a header-labelled block of settlement line data,
 * required customer and settlement fields, and loose audit, order, discount and repayment fields.
 * Lombok generates every accessor, and no method here computes or cross-checks any value. The
 * first block carries display labels and sort orders through GetHeader. The required fields carry
 * Jakarta constraints, which apply only when a validator is run on an instance.
 */
package com.valsalin.fc.model.dto.sales;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.annotation.GetHeader;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * With no final fields, Lombok's generated required-args constructor takes no arguments, and
 * equals and hashCode compare every field listed below.
 */
@Data
public class FcSalesBillXjDTO {

    private Long id;
    /**
     * The order values run 1, then 5 to 90 in steps of five, so each labelled field has its own
     * distinct position.
     */
    @GetHeader(value = "费用编号",order = 1)
    private String billNo;
    @GetHeader(value = "费用来源单据",order = 5)
    private String sourceBill;
    @GetHeader(value = "来源单据类型",order = 10)
    private String sourceBillType;
    @GetHeader(value = "来源单据编号",order = 15)
    private String sourceBillNo;
    @GetHeader(value = "业务日期",order = 20)
    private Date billDate;
    @GetHeader(value = "费用名称",order = 25)
    private String mdmExpenseName;
    @GetHeader(value = "品牌",order = 30)
    private String psBrandName;
    @GetHeader(value = "商品类型",order = 35)
    private String psSpuClassify;
    @GetHeader(value = "规格编码",order = 40)
    private String psSkuCode;
    @GetHeader(value = "规格名称",order = 45)
    private String psSkuName;
    @GetHeader(value = "是否赠品",order = 50)
    private String isGift;
    /**
     * Quantity, unit price and amount are stored separately, and nothing here derives
     * settlementMoney from settlementQty times settlementPrice.
     */
    @GetHeader(value = "结算数量",order = 55)
    private BigDecimal settlementQty;
    @GetHeader(value = "单位",order = 60)
    private String psUnit;
    @GetHeader(value = "结算单价",order = 65)
    private BigDecimal settlementPrice;
    @GetHeader(value = "结算金额",order = 70)
    private BigDecimal settlementMoney;
    @GetHeader(value = "结算币别",order = 75)
    private String currency;
    @GetHeader(value = "商品条码",order = 80)
    private String psBarCode;
    @GetHeader(value = "客户订单号",order = 85)
    private String customerOrderCode;
    @GetHeader(value = "关联批发订单",order = 90)
    private String ocOrderInfoCode;
    private String salesBillCode;
    /**
     * fastjson writes this date as year, month and day only, so the time of day is dropped when
     * the object is serialised.
     */
    @JSONField(format="yyyy-MM-dd")
    private Date salesBillTime;
    /**
     * NotBlank rejects null, empty and whitespace-only strings.
     */
    @NotBlank(message = "客户名称不能为空！")
    private String cusCustomerCode;
    @NotBlank(message = "客户名称不能为空！")
    private String cusCustomerName;
    @NotBlank(message = "结算方式不能为空！")
    private String settleType;
    @NotBlank(message = "账单币别不能为空！")
    private String currencyType;
    @NotBlank(message = "所属公司不能为空！")
    private String mdmBelongCompanyName;
    private Long psStoreId;
    private String psStoreCode;
    private String psStoreName;
    private String auditStatus;
    private Long auditUserId;
    private String auditUserName;
    private Date auditTime;
    private String rejectRemark;
    private String remark;
    /**
     * NotNull rejects only null, so a zero or negative total still passes validation.
     */
    @NotNull(message = "账单总金额不能为空！")
    private BigDecimal billTotalMoney;
    private BigDecimal cashAmount;
    private BigDecimal creditDue;
    private Date checkTime;
    private String settlementType;
    private String settlementCode;
    private String settlementName;
    private String psSpuCode;
    private String psSpuName;
    private String mcType;
    private Integer orderDifferenceQty;
    private Integer orderQty;
    private BigDecimal psCounterPrice;
    private BigDecimal psSupplyPrice;
    private BigDecimal discount;
    private BigDecimal orderMoney;
    private BigDecimal beforeDiscountMoney;
    private BigDecimal discountMoney;
    private String refundType;
    private String settlementWay;
    private String checkStatus;
    private String orgSalesmanName;
    private String sourcePlatformName;
    private Date createTime;
    private String createUserName;
    private String orgSalesmanCauseDeptName;
    private String orgSalesmanDeptName;
    private String belongCompanyName;
    private String sgInResultNo;
    private String sgOutResultNo;
    private Integer cusBillStatusDesc;
    private Integer billInvoiceStatusDesc;
    private Integer repaymentStatusDesc;
    private Integer overdueStatus;
    private Integer isCusReconciliation;
    private String cusFeedback;
    private BigDecimal availableAmount;
    private Date repaymentDate;


}

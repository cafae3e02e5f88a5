/*
 * Holds a flat, mutable, serializable set of fields for receivable expense lines. The fields cover
 * record and parent ids, bill and source-bill data, product and brand data, quantities and prices,
 * and money totals. They also cover invoicing and receipt states, salesman and department data,
 * and creator data. There is no logic of its own: Lombok generates every accessor, the string form
 * and equality from the fields. Every field has a wrapper, String, date or list type, so null
 * always means a value was not set, which is distinct from zero or false.
 */
package com.valsalin.fc.model.dto.ar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's equals and hashCode compare every field and skip Object's identity check, so two
 * instances holding the same values are equal. BigDecimal fields compare with their scale, so 1.0
 * in one instance and 1.00 in another make the two unequal. All fields stay settable, so changing
 * one after the object is put in a HashSet or used as a HashMap key changes its hash code and the
 * collection can no longer find it.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class FcArExpenseQueryDTO implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps accepting earlier streams when fields are added, and
     * the new fields are read back as null. Changing a field's type can still make reading earlier
     * data fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so an unset id stays null instead of 0, and equals treats null as its own value.
     */
    private Long id;

    private Long frRegisterId;

    private Long arExpenseId;

    /**
     * The generated getter and setter hand over the list reference itself, so edits the caller
     * makes to that list afterwards show in this object. Equals uses List.equals, so a null list
     * and an empty list make two instances unequal.
     */
    private List<Long> arExpenseIdList;

    private Long detailId;

    /** 单据编号 */
    private String billNo;

    /** 来源单据ID */
    private Long sourceBillId;

    /** 来源单据编号 */
    private String sourceBillNo;

    /** 订单类型 */
    private String orderType;

    /** 单据来源 */
    private String sourceBill;

    /** 来源单据类型 */
    private String sourceBillType;

    /** 单据日期 */
    private Date billDate;

    /** 审核日期 */
    private Date auditDate;

    /** 费用分类 */
    private String settlementType;

    /** 代码码 */
    private String settlementCode;

    /** 费用名 */
    private String settlementName;

    /** 费用结算方式 */
    private String settlementWay;

    /** 费用项税率 */
    private BigDecimal mdmExpenseTaxRate;

    /** 费用项名称 */
    private String mdmExpenseName;

    /** 费用项代码 */
    private String mdmExpenseCode;

    /** 费用项ID */
    private Long mdmExpenseId;

    /** 品牌ID */
    private Long psBrandId;

    /** 品牌代码 */
    private String psBrandCode;

    /** 开票日期 */
    private LocalDate invoiceDate;

    /** 品牌名称 */
    private String psBrandName;

    /** 品牌图片logo */
    private String psBrandLogo;

    /** SKU编码 */
    private String psSkuCode;

    /** SPU类型 */
    private String psSpuType;

    /** 商品分类 */
    private String psSpuClassify;

    /** spu_ID */
    private Long psSpuId;

    /** 产品编号 */
    private String psSpuCode;

    /** 产品名称 */
    private String psSpuName;

    /** SKU_ID */
    private Long psSkuId;

    /** 规格 */
    private String psSkuName;

    /** 商品条码 */
    private String psBarCode;

    /** SPU开票名称 */
    private String psSpuInvoiceName;

    /** 是否赠品 */
    private String isGift;

    /** 商品类型 */
    private String mcType;

    /** 订货数 */
    private Integer orderQty;

    /** 结算数量 */
    private BigDecimal settlementQty;

    /** 商品计量单位 */
    private String psUnit;

    /** 柜台价 */
    private BigDecimal psCounterPrice;

    /** 供货单价 */
    private BigDecimal psSupplyPrice;

    /** 折扣 */
    private BigDecimal discount;

    /** 结算单价 */
    private BigDecimal settlementPrice;

    /** 订货金额 */
    private BigDecimal orderMoney;

    /** 结算金额 */
    private BigDecimal settlementMoney;

    /** 大于0 */
    private Boolean greaterThanZero;

    /** 小于0 */
    private Boolean lessThanZero;

    /** 折扣前金额 */
    private BigDecimal beforeDiscountMoney;

    /** 折扣后金额 */
    private BigDecimal discountMoney;

    /** 已红冲金额 */
    private BigDecimal redDeductibleMoney;

    /** 可红冲金额 */
    private BigDecimal canRedDeductibleMoney;

    /** 币种 */
    private String currency;

    /** 退款方式 */
    private String refundType;

    /** 核销状态 */
    private String checkStatus;

    /** 核销日期 */
    private Date checkTime;

    /** 所属业务员id */
    private Long orgSalesmanId;

    /** 所属业务员三方编码 */
    private String orgSalesmanThirdCode;

    /** 所属业务员名称 */
    private String orgSalesmanName;

    /** 所属部门ID */
    private Long orgSalesmanDeptId;

    /** 所属部门代码/第三方code */
    private String orgSalesmanDeptThirdCode;

    /** 所属部门名称 */
    private String orgSalesmanDeptName;

    /** 所属销售员责任部门ID */
    private Long orgSalesmanCauseDeptId;

    /** 所属销售员责任部门代码/第三方code */
    private String orgSalesmanCauseDeptThirdCode;

    /** 所属销售员责任部门名称 */
    private String orgSalesmanCauseDeptName;

    /** 所属公司ID */
    private Long mdmBelongCompanyId;

    /** 所属公司名称 */
    private String mdmBelongCompanyName;

    /** 是否是售后单 */
    private String isAfterSale;

    /** 分销订单ID */
    private Long ocOrderInfoId;

    /** 分销订单 */
    private String ocOrderInfoCode;

    /** 入库单ID */
    private Long sgInResultId;

    /** 入库单号 */
    private String sgInResultNo;

    /** 出库单据Id */
    private Long sgOutResultId;

    /** 出库单据编号 */
    private String sgOutResultNo;

    /** 成本价 */
    private BigDecimal psCostPrice;

    /** 成本金额 */
    private BigDecimal psCostMoney;

    /** 出库单价 */
    private BigDecimal outPrice;

    /** 出库金额 */
    private BigDecimal outMoney;

    /** 入库单价 */
    private BigDecimal inPrice;

    /** 入库金额 */
    private BigDecimal inMoney;

    /** 成本币种 */
    private String costCurrency;

    /** 已开票金额 */
    private BigDecimal yetInvoiceMoney;

    /** 发票ID */
    private Long fcOutputInvoiceId;

    /** 未开票金额 */
    private BigDecimal notInvoiceMoney;

    /** 开票状态 */
    private String invoiceStatus;

    /** 已收金额 */
    private BigDecimal yetReceiveMoney;

    /** 未收金额 */
    private BigDecimal notReceiveMoney;

    /** 核销金额 */
    private BigDecimal verificationMoney;

    /** 可核销金额 */
    private BigDecimal canVerificationMoney;

    /** 收款状态 */
    private String officialReceiptStatus;

    /** 应收单ID */
    private Long fcArRegisterId;

    /** 开票单号 */
    private String fcOutputInvoiceNo;

    /** 创建时间 */
    private Date createTime;

    /** 创建人员工ID */
    private Long createUserId;

    /** 创建人名称 */
    private String createUserName;
}

/*
 * Carries one sales bill record: bill header data (customer, company, currency, audit, payment
 * confirmation and deduction amounts) plus per-line expense and product detail fields. Lombok
 * @Data generates accessors, toString, equals and hashCode, and callSuper makes the last two fold
 * in BaseDo's fields as well. Jakarta validation constraints mark the header fields a bill must
 * have, and @GetHeader attaches a Chinese label and an order number to each annotated field. Order
 * numbers run independently of declaration order: customer name has 3 before customer code 4, and
 * register status has 15 though it is declared before bill total 14.
 */
package com.valsalin.fc.model.dto.sales;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.annotation.GetHeader;
import com.valsalin.framework.model.BaseDo;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 销售账单表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcSalesBillDTO extends BaseDo {

    private Long id;

    /**
     * 销售账单编号
     */
    @GetHeader(value = "销售账单编号", order = 1)
    private String salesBillCode;

    /**
     * 账单日期
     */
    @GetHeader(value = "账单日期", order = 2)
    @JSONField(format = "yyyy-MM-dd")
    private Date salesBillTime;

    /**
     * 客户ID
     */
    @NotNull(message = "客户名称不能为空！")
    private Long cusCustomerId;

    /**
     * 客户id列表
     */
    private List<Long> cusCustomerIdList;

    /**
     * 客户编码
     */
    @GetHeader(value = "客户编码", order = 4)
    @NotBlank(message = "客户名称不能为空！")
    private String cusCustomerCode;

    /**
     * 客户名称
     */
    @GetHeader(value = "客户名称", order = 3)
    @NotBlank(message = "客户名称不能为空！")
    private String cusCustomerName;

    /**
     * 结算方式
     */
    @GetHeader(value = "结算方式", order = 5)
    @NotBlank(message = "结算方式不能为空！")
    private String settleType;

    /**
     * 账单类型
     */
    @GetHeader(value = "账单类型", order = 6)
    private Integer billType;

    /**
     * 账单币别
     */
    @GetHeader(value = "账单币别", order = 7)
    @NotBlank(message = "账单币别不能为空！")
    private String currencyType;

    /**
     * 所属公司id
     */
    @NotNull(message = "所属公司不能为空！")
    private Long mdmBelongCompanyId;

    /**
     * 所属公司名称
     */
    @GetHeader(value = "所属公司", order = 8)
    @NotBlank(message = "所属公司不能为空！")
    private String mdmBelongCompanyName;

    /**
     * 店仓id
     */
    private Long psStoreId;

    /**
     * 店仓编码
     */
    private String psStoreCode;

    /**
     * 店仓名称
     */
    private String psStoreName;

    /**
     * 账单审核状态
     */
    @GetHeader(value = "账单审核状态", order = 9)
    private String auditStatus;

    /**
     * 审核人ID
     */
    private Long auditUserId;

    /**
     * 审核人姓名
     */
    @GetHeader(value = "审核人", order = 10)
    private String auditUserName;

    /**
     * 审核时间
     */
    @GetHeader(value = "审核时间", order = 11)
    private Date auditTime;

    /**
     * 驳回原因
     */
    @GetHeader(value = "审核驳回原因", order = 12)
    private String rejectRemark;

    /**
     * 备注
     */
    @GetHeader(value = "备注", order = 13)
    private String remark;

    /**
     * 账单实收登记状态
     */
    @GetHeader(value = "实收状态", order = 15)
    private String frRegisterStatus;

    /**
     * 账单总金额
     */
    @GetHeader(value = "账单总金额", order = 14)
    @NotNull(message = "账单总金额不能为空！")
    private BigDecimal billTotalMoney;

    /**
     * 暂不抵扣金额
     */
    private BigDecimal suspendDeduction;

    /**
     * 年返抵扣
     */
    private BigDecimal annualRebate;

    /**
     * 积分抵扣金额
     */
    private BigDecimal integralDeductionMoney;

    /**
     * 抵扣积分数额
     */
    private BigDecimal integralDeduction;

    /**
     * 授信抵冲金额
     */
    private BigDecimal creditDeductionMoney;

    /**
     * 应收款
     */
    private BigDecimal receivableMoney;

    /**
     * 已核销应收款
     */
    private BigDecimal writtenReceivableMoney;

    /**
     * 支付确认人ID
     */
    private Long paymentConfirmUserId;

    /**
     * 支付确认人姓名
     */
    private String paymentConfirmUserName;

    /**
     * 支付确认时间
     */
    private Date paymentConfirmTime;

    /**
     * 提交人ID
     */
    private Long submitUserId;

    /**
     * 提交人姓名
     */
    private String submitUserName;

    /**
     * 提交时间
     */
    private Date submitTime;

    /**
     * 支付确认状态
     */
    @GetHeader(value = "支付确认状态", order = 16)
    private String paymentConfirmStatus;

    /**
     * Primitive flag that is false unless set. Because it is a boolean whose name starts with
     * "is", Lombok generates isCancelAudit() and setCancelAudit(), so the bean property is
     * cancelAudit rather than isCancelAudit.
     */
    private boolean isCancelAudit = false;

    /**
     * From here through ocOrderInfoCode, the labeled fields describe a single expense line. Their
     * order values run from 17 to 62 with no gaps, one per field.
     */
    @GetHeader(value = "费用来源单据", order = 17)
    private String sourceBill;

    @GetHeader(value = "费用编号", order = 18)
    private String billNo;

    @GetHeader(value = "来源单据编号", order = 19)
    private String sourceBillNo;

    @GetHeader(value = "业务日期", order = 20)
    private Date billDate;

    @GetHeader(value = "审核日期", order = 21)
    private Date checkTime;

    @GetHeader(value = "结算对象类型", order = 22)
    private String settlementType;

    @GetHeader(value = "来源单据类型", order = 23)
    private String sourceBillType;

    @GetHeader(value = "结算对象编码", order = 24)
    private String settlementCode;

    @GetHeader(value = "结算对象", order = 25)
    private String settlementName;

    @GetHeader(value = "费用名称", order = 26)
    private String mdmExpenseName;

    @GetHeader(value = "品牌", order = 27)
    private String psBrandName;

    @GetHeader(value = "商品类型", order = 28)
    private String psSpuClassify;

    @GetHeader(value = "商品编码", order = 29)
    private String psSpuCode;

    @GetHeader(value = "商品名称", order = 30)
    private String psSpuName;

    @GetHeader(value = "规格编码", order = 31)
    private String psSkuCode;

    @GetHeader(value = "规格名称", order = 32)
    private String psSkuName;

    @GetHeader(value = "是否赠品", order = 33)
    private String isGift;

    @GetHeader(value = "营销活动类型", order = 34)
    private String mcType;

    /**
     * Order and difference quantities are whole-number Integer values, while settlementQty below
     * is a BigDecimal and may be fractional. Moving a value between them needs explicit
     * conversion.
     */
    @GetHeader(value = "常规活动差异数量", order = 35)
    private Integer orderDifferenceQty;

    @GetHeader(value = "订单数量", order = 36)
    private Integer orderQty;

    @GetHeader(value = "结算数量", order = 37)
    private BigDecimal settlementQty;

    @GetHeader(value = "单位", order = 38)
    private String psUnit;

    @GetHeader(value = "专柜价", order = 39)
    private BigDecimal psCounterPrice;

    @GetHeader(value = "供货价", order = 40)
    private BigDecimal psSupplyPrice;

    @GetHeader(value = "折扣", order = 41)
    private BigDecimal discount;

    @GetHeader(value = "结算单价", order = 42)
    private BigDecimal settlementPrice;

    @GetHeader(value = "订单金额", order = 43)
    private BigDecimal orderMoney;

    @GetHeader(value = "结算金额", order = 44)
    private BigDecimal settlementMoney;

    @GetHeader(value = "折前金额", order = 45)
    private BigDecimal beforeDiscountMoney;

    @GetHeader(value = "优惠金额", order = 46)
    private BigDecimal discountMoney;

    @GetHeader(value = "结算币别", order = 47)
    private String currency;

    @GetHeader(value = "退款方式", order = 48)
    private String refundType;

    /**
     * Shares the label 结算方式 with settleType (order 5), so only the order value tells the two
     * labeled fields apart.
     */
    @GetHeader(value = "结算方式", order = 49)
    private String settlementWay;

    @GetHeader(value = "审核状态", order = 50)
    private String checkStatus;

    @GetHeader(value = "商品条码", order = 51)
    private String psBarCode;

    @GetHeader(value = "业务员", order = 52)
    private String orgSalesmanName;

    @GetHeader(value = "客户订单号", order = 53)
    private String customerOrderCode;

    @GetHeader(value = "来源平台名称", order = 54)
    private String sourcePlatformName;

    @GetHeader(value = "费用创建时间", order = 55)
    private Date createTime;

    @GetHeader(value = "费用创建人", order = 56)
    private String createUserName;

    @GetHeader(value = "所属事业部", order = 57)
    private String orgSalesmanCauseDeptName;

    @GetHeader(value = "所属子部门", order = 58)
    private String orgSalesmanDeptName;

    /**
     * Uses the same label 所属公司 as mdmBelongCompanyName (order 8). This one is neither validated
     * nor paired with an id field.
     */
    @GetHeader(value = "所属公司", order = 59)
    private String belongCompanyName;

    @GetHeader(value = "关联批发订单", order = 60)
    private String ocOrderInfoCode;

    @GetHeader(value = "关联入库结果单", order = 61)
    private String sgInResultNo;

    @GetHeader(value = "关联出库结果单", order = 62)
    private String sgOutResultNo;

    private Integer cusBillStatus;
    private Integer billInvoiceStatus;
    private Integer repaymentStatus;
    private Integer overdueStatus;
    private Integer isCusReconciliation;
    private String cusFeedback;
    private BigDecimal creditDue;
    private BigDecimal availableAmount;
    private Date repaymentDate;
    /**
     * These are String flags rather than booleans, so Lombok generates getIsFront/setIsFront and
     * getIsPc/setIsPc, keeping the "is" prefix in the property names.
     */
    private String isFront;
    private String isPc;

}

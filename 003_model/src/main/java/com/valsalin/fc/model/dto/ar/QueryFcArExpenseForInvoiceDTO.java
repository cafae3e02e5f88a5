/*
 * Holds the filters and paging that a caller sends to look up receivable expense records for
 * invoicing, as a Lombok data class extending PageParam. Jakarta Bean Validation marks five fields
 * as required, and those checks run only when a validator processes the object. Several filters
 * pair a single value with a list and an Integer flag, whose comment says 1 makes the list an
 * or-condition.
 */
package com.valsalin.fc.model.dto.ar;

import com.valsalin.fc.model.dto.PageParam;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * Without callSuper, the generated equals and hashCode use only the fields declared here, not the
 * paging fields inherited from PageParam.
 */
@Data
public class QueryFcArExpenseForInvoiceDTO extends PageParam {

    /**
     * 结算对象类型
     */
    @NotBlank(message = "结算对象类型不能为空")
    private String settlementType;

    /**
     * 结算对象id
     */
    @NotNull(message = "结算对象id不能为空")
    private Long settlementId;

    /**
     * 结算对象编码
     */
    @NotBlank(message = "结算对象编码不能为空")
    private String settlementCode;

    /**
     * 所属公司主键id
     */
    @NotNull(message = "所属公司主键id不能为空")
    private Long mdmBelongCompanyId;

    /**
     * 结算币别
     */
    @NotBlank(message = "结算币别不能为空")
    private String currency;

    /**
     * 结算方式
     */
    private String settlementWay;

    /**
     * Integer flag kept apart from equalZero below, whose comment gives 1 as meaning greater than
     * or equal to zero.
     */
    private Integer isGreaterThanZero;

    /**
     * 收款方式
     */
    private String receiptsWay;

    /**
     * Unvalidated String filter, so a null or blank value passes through unchanged.
     */
    private String sourceBill;

    private String sourceBillType;

    /**
     * Single-value counterpart of sourceBillNoList and its sourceBillNoIsUnion flag.
     */
    private String sourceBillNo;

    /**
     * 可多选的来源单单号
     */
    private List<String> sourceBillNoList;

    /**
     * 可多选的来源单单号是否是 or条件 1: 多选来源单号 是 or条件
     */
    private Integer sourceBillNoIsUnion;

    /**
     * 开票单位编码
     */
    private String invoiceHead;

    /**
     * 抬头名称
     */
    private String invoiceHeadName;

    /**
     * Single Long id; expenseIds near the end accepts several.
     */
    private Long mdmExpenseId;

    /**
     * A String, unlike Integer flags such as isInternal.
     */
    private String isAfterSale;

    private String ocOrderInfoCode;

    private String psSkuName;

    /**
     * Lower end of a range closed by settlementMoneyMax; either may be null.
     */
    private BigDecimal settlementMoneyMin;

    private BigDecimal settlementMoneyMax;

    /**
     * 官方收据状态
     */
    private String officialReceiptStatus;

    /**
     * 是否大于等于0
     * 1：大于等于0
     */
    private Integer equalZero;

    /**
     * 退货入库情况
     */
    private String sgInResultNo;

    /**
     * 发货出库情况
     */
    private String sgOutResultNo;

    /**
     * 开票类型
     */
    private Integer invoiceType;

    /**
     * 付款方 多选模糊查询 , 分割
     */
    private String payer;

    /**
     * 付款方类型 多选模糊查询 , 分割
     */
    private String payerType;

    /**
     * 是否过滤发票信息
     */
    private Integer isSelectInvoice;

    /**
     * 是否过滤品牌信息
     */
    private Integer isSelectBrand;

    /**
     * 品牌id
     */
    private List<Long> psBrandIds;

    /**
     * 订单号
     */
    private List<String> orderInfoCodeList;

    /**
     * 出库单出库单号 退货仓出库单出库单号
     */
    private String billNo;

    /**
     * 实际单号
     */
    private String actualSingle;

    /**
     * 实际单号 来源单类型
     */
    private String actualSingleType;

    /**
     * 销售通知单号
     */
    private String salesBillCode;

    /**
     * 可多选的销售通知单号
     */
    private List<String> salesBillCodeList;

    /**
     * 可多选的销售通知单号是否是 or条件 1: 多选销售通知单号 是 or条件
     */
    private Integer salesBillCodeIsUnion;

    /**
     * 商品编码
     */
    private String psSkuCode;

    /**
     * 发票号
     */
    private String invoiceNo;

    /**
     * 可多选的发票号
     */
    private List<String> invoiceNoList;

    /**
     * 可多选的发票号是否是 or条件 1: 多选发票号 是 or条件
     */
    private Integer invoiceNoIsUnion;

    /**
     * 费用id
     */
    private List<Long> expenseIds;

    /**
     * 是否是内盘
     */
    private Integer isInternal;
}

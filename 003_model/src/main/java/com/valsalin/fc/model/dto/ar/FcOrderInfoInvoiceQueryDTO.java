/*
 * Carries the filter criteria and paging input for one search over order-level invoice records, as
 * a plain data holder with no logic of its own. Lombok generates the accessors, toString, equals
 * and hashCode, and paging state is inherited from PageParam. Every field here is a reference type
 * with no initializer, so each starts as null, and a caller can tell an unset criterion from zero,
 * false or an empty list. Nothing in this class checks that a range minimum lies below its maximum
 * or that a list is non-empty; that is left to the code that reads the object.
 */
package com.valsalin.fc.model.dto.ar;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.dto.PageParam;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class FcOrderInfoInvoiceQueryDTO extends PageParam {

    /**
     * A list of Long ids; a null list and an empty list are distinct values, and this class does
     * not say how either is treated. Many later criteria come in threes: a single String, a List
     * of Strings and a Boolean ending in Union, such as settlementCode, settlementCodeList and
     * settlementCodeUnion. Because the flag is a wrapper, it has three states: null, true and
     * false. The class never combines the three, so the reader of this DTO decides how they
     * interact. Some criteria add a separate ArrayList-named list, such as sourceBillNoArrayList,
     * that has no link to the others here.
     */
    private List<Long> ids;

    /**
     * 来源单据(多选)
     */
    private List<String> sourceBill;

    /**
     * 来源单据类型
     */
    private List<String> sourceBillType;
    /**
     * 来源单据号
     */
    private String sourceBillNo;
    /**
     * 来源单据号
     */
    private List<String> sourceBillNoList;
    /**
     * 来源单据号
     */
    private List<String> sourceBillNoArrayList;
    /**
     * 来源单据号是否并集
     */
    private Boolean sourceBillNoUnion;

    /**
     * 来源单据号（不等于）
     */
    private List<String> notSourceBillNoList;


    /**
     * 结算单名称
     */
    private String settlementName;
    /**
     * 结算单名称
     */
    private List<String> settlementNameList;
    /**
     * 结算单名称是否并集
     */
    private Boolean settlementNameUnion;


    /**
     * 结算单号
     */
    private String settlementCode;
    /**
     * 结算单号
     */
    private List<String> settlementCodeList;
    /**
     * 结算单号是否并集
     */
    private Boolean settlementCodeUnion;

    /**
     * 费用类型
     */
    private List<Long> mdmExpenseId;

    /**
     * 所属公司
     */
    private List<Long> mdmBelongCompanyId;


    /**
     * 品牌
     */
    private List<Long> psBrandId;

    /**
     * 品牌
     */
    private List<Long> psBrandIds;

    /**
     * SKU名称
     */
    private String psSkuName;

    /**
     * SKU名称
     */
    private List<String> psSkuNameList;
    /**
     * SKU名称是否并集
     */
    private Boolean psSkuNameUnion;
    /**
     * 品牌名称
     */
    private String psBrandName;
    /**
     * 账单开始时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private String billDateStart;

    /**
     * 账单结束时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private String billDateEnd;
    /**
     * 核算开始时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private String checkTimeStart;

    /**
     * 核算结束时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private String checkTimeEnd;
    /**
     * 开票状态
     */
    private List<String> invoiceStatus;
    /**
     * 正式收据开票状态
     */
    private List<String> officialReceiptStatus;

    /**
     * 是否是售后
     */
    private String isAfterSale;
    /**
     * 是否是Spu开票名称
     */
    private Integer isSpuInvoiceName;
    /**
     * 是否有填写税率
     */
    private Integer isTaxRate;
    /**
     * 是否有填写税务编码
     */
    private Integer isTaxCode;
    /**
     * 业务员
     */
    private List<Long> orgSalesmanId;

    /**
     * 销售订单号
     */
    private String ocOrderInfoCode;

    /**
     * 销售订单号
     */
    private List<String> ocOrderInfoCodeList;
    /**
     * 销售订单号是否并集
     */
    private Boolean ocOrderInfoCodeUnion;

    /**
     * 销售订单号
     */
    private List<String> ocOrderInfoCodeArrayList;


    /**
     * 入库单号
     */
    private String sgInResultNo;
    /**
     * 入库单号
     */
    private List<String> sgInResultNoList;
    /**
     * 入库单号是否并集
     */
    private Boolean sgInResultNoUnion;

    /**
     * 出库单号
     */
    private String sgOutResultNo;

    /**
     * 出库单号
     */
    private List<String> sgOutResultNoList;

    /**
     * 出库单号是否并集
     */
    private Boolean sgOutResultNoUnion;

    /**
     * 币种
     */
    private List<String> currency;
    /**
     * 结算方式
     */
    private List<String> settlementWay;

    /**
     * A single String with no list or Union companion, unlike most code criteria in this class.
     * Range criteria use separate BigDecimal Min and Max fields for money, quantity and price,
     * such as settlementMoneyMin and settlementMoneyMax. Either end may be left null, and a Min of
     * 100 with a Max of 50 is stored without complaint. Date ranges come in two types.
     * billDateStart, billDateEnd, checkTimeStart and checkTimeEnd are Strings annotated with the
     * fastjson format yyyy-MM-dd, while createTimeStart and createTimeEnd are java.util.Date with
     * no annotation, so each pair must be set in its own type.
     */
    private String billNo;

    /**
     * SPU分类
     */
    private List<String> psSpuClassifyList;
    /**
     * 发票类型
     */
    private List<String> invoiceTypeList;


    /**
     * A list of Long ids kept apart from ids above; both may be set at once, and this class does
     * not relate them. The same holds for psBrandId and psBrandIds, which are both List of Long.
     * Yes-or-no style flags are typed differently across the class: isTaxRate, isSpecifyInvoice,
     * isActualSingle and isOpenable are Integer, while isAfterSale, isInvoice, isGift and
     * isHistoryOrder are String. Nothing here limits any of them to two values. isOpenable also
     * has an isOpenableList of Integer for passing several values instead of one.
     */
    private List<Long> invoiceIds;

    /**
     * 客户订单号
     */
    private String customerOrderCode;

    /**
     * 客户订单号
     */
    private List<String> customerOrderCodeList;
    /**
     * 客户订单号是否并集
     */
    private Boolean customerOrderCodeUnion;


    /**
     * 商品名称
     */
    private String psSpuName;

    /**
     * 商品名称
     */
    private List<String> psSpuNameList;
    /**
     * 商品名称是否并集
     */
    private Boolean psSpuNameUnion;


    /**
     * 货号
     */
    private String psSpuCode;

    /**
     * 货号
     */
    private List<String> psSpuCodeList;
    /**
     * 货号是否并集
     */
    private Boolean psSpuCodeUnion;

    /**
     * 规格编码
     */
    private String psSkuCode;

    /**
     * 规格编码
     */
    private List<String> psSkuCodeList;
    /**
     * 规格编码是否并集
     */
    private Boolean psSkuCodeUnion;

    /**
     * 商品条码
     */
    private String psBarCode;


    /**
     * 商品条码
     */
    private List<String> psBarCodeList;
    /**
     * 商品条码是否并集
     */
    private Boolean psBarCodeUnion;

    /**
     * 最小结算金额
     */
    private BigDecimal settlementMoneyMin;

    /**
     * 最大结算金额
     */
    private BigDecimal settlementMoneyMax;

    /**
     * 未开票金额范围查询
     */
    private BigDecimal notInvoiceMoneyMin;

    /**
     * 未开票金额范围查询
     */
    private BigDecimal notInvoiceMoneyMax;

    /**
     * 无结算单无金额数控制
     */
    private Integer noSettlementMoney;

    /**
     * 是否指定发票
     */
    private Integer isSpecifyInvoice;

    /**
     * 是否金额样专票
     */
    private Integer isMoneySampleInvoice;

    /**
     * 是否开票
     */
    private String isInvoice;
    /**
     * 是否开票是否并集
     */
    private Boolean isInvoiceUnion;


    /**
     * 是否填写发票抬头
     */
    private String isInvoiceTitle;

    /**
     * 应收类型
     */
    private String payerType;

    /**
     * 应收主体
     */
    private String payer;
    /**
     * WMS第三方平台编码
     */
    private String psSkuWmsThirdPlatformCode;
    /**
     * WMS第三方平台编码
     */
    private List<String> psSkuWmsThirdPlatformCodeList;
    /**
     * WMS第三方平台编码是否并集
     */
    private Boolean psSkuWmsThirdPlatformCodeUnion;

    /**
     * 是否移库到已开票
     */
    private String isMoveManually;

    /**
     * 是否填写应收主体
     */
    private String isHavePayer;

    /**
     * 订单编号
     */
    private List<String> orderCodeList;

    /**
     * 业务员主部门id
     */
    private List<Long> orgSalesmanDeptId;
    /**
     * 归因部门id
     */
    private List<Long> orgSalesmanCauseDeptId;
    /**
     * 是否是历史单据
     */
    private String isHistoryOrder;

    /**
     * 销售单号
     */
    private String salesBillCode;
    /**
     * 销售单号
     */
    private List<String> salesBillCodeList;
    /**
     * 销售单号是否并集
     */
    private Boolean salesBillCodeUnion;


    /**
     * 结算类型
     */
    private List<String> settlementTypeList;

    /**
     * 规格属性
     */
    private String psSkuSpecValue;
    /**
     * 规格属性
     */
    private List<String> psSkuSpecValueList;
    /**
     * 规格属性是否并集
     */
    private Boolean psSkuSpecValueUnion;

    /**
     * 最小结算数量
     */
    private BigDecimal settlementQtyMin;

    /**
     * 最大结算数量
     */
    private BigDecimal settlementQtyMax;

    /**
     * 最小结算单价
     */
    private BigDecimal settlementPriceMin;

    /**
     * 最大结算单价
     */
    private BigDecimal settlementPriceMax;

    /**
     * 关联发票抬头
     */
    private List<String> invoiceHeadList;

    /**
     * 关联的发票抬头模糊
     */
    private String invoiceHeadName;
    /**
     * 关联的发票抬头模糊
     */
    private List<String> invoiceHeadNameList;
    /**
     * 关联的发票抬头模糊是否并集
     */
    private Boolean invoiceHeadNameUnion;

    /**
     * SPU开票名称模糊
     */
    private String psSpuInvoiceName;

    /**
     * SPU开票名称模糊
     */
    private List<String> psSpuInvoiceNameList;
    /**
     * SPU开票名称模糊是否并集
     */
    private Boolean psSpuInvoiceNameUnion;

    /**
     * 税收分类编码模糊
     */
    private String mdmTaxCode;


    /**
     * 税收分类编码模糊
     */
    private List<String> mdmTaxCodeList;
    /**
     * 税收分类编码模糊是否并集
     */
    private Boolean mdmTaxCodeUnion;

    /**
     * 税率
     */
    private List<String> mdmExpenseTaxRateList;

    /**
     * 单位
     */
    private String psUnit;

    /**
     * 单位
     */
    private List<String> psUnitList;
    /**
     * 单位是否并集
     */
    private Boolean psUnitUnion;

    /**
     * SKU柜台价最小范围
     */
    private BigDecimal psCounterPriceMin;

    /**
     * SKU柜台价最大范围
     */
    private BigDecimal psCounterPriceMax;

    /**
     * SKU供货价最小范围
     */
    private BigDecimal psSupplyPriceMin;

    /**
     * SKU供货价最大范围
     */
    private BigDecimal psSupplyPriceMax;

    /**
     * 售后类型
     */
    private List<String> refundTypeList;

    /**
     * 业务账号
     */
    private String createUserName;

    /**
     * 业务账号
     */
    private List<String> createUserNameList;
    /**
     * 业务账号是否并集
     */
    private Boolean createUserNameUnion;

    /**
     * 创建时间
     */
    private Date createTimeStart;


    /**
     * 创建时间
     */
    private Date createTimeEnd;

    /**
     * 核算状态
     */
    private List<String> checkStatusList;

    /**
     * 订单状态
     */
    private List<String> orderInfoStatusList;
    /**
     * 已开票金额范围查询开始
     */
    private BigDecimal yetInvoiceMoneyMin;

    /**
     * 已开票金额范围查询结束
     */
    private BigDecimal yetInvoiceMoneyMax;

    /**
     * 发票号码
     */
    private String invoiceNo;
    /**
     * 发票号码
     */
    private List<String> invoiceNoList;
    /**
     * 发票号码是否并集
     */
    private Boolean invoiceNoUnion;

    /**
     * 已收金额最小范围
     */
    private BigDecimal yetReceiveMoneyMin;

    /**
     * 已收金额最大范围
     */
    private BigDecimal yetReceiveMoneyMax;


    /**
     * 未收金额最小范围
     */
    private BigDecimal notReceiveMoneyMin;

    /**
     * 未收金额最大范围
     */
    private BigDecimal notReceiveMoneyMax;

    /**
     * 开票备注
     */
    private String invoiceRemark;

    /**
     * 开票备注
     */
    private List<String> invoiceRemarkList;
    /**
     * 开票备注是否并集
     */
    private Boolean invoiceRemarkUnion;

    /**
     * 是否赠品
     */
    private String isGift;

    /**
     * 结算单id
     */
    private Long settlementId;

    /**
     * 平台类型
     */
    private Integer platformType;

    /**
     * 是否代发平台条码为空
     */
    private Integer platformTypeAndRefund;

    /**
     * 实际打单编码
     */
    private String actualSingle;

    /**
     * 实际打单编码
     */
    private List<String> actualSingleList;
    /**
     * 实际打单编码是否并集
     */
    private Boolean actualSingleUnion;

    /**
     * 店铺名称
     */
    private String psStoreName;

    /**
     * 店铺名称
     */
    private List<String> psStoreNameList;
    /**
     * 店铺名称是否并集
     */
    private Boolean psStoreNameUnion;

    /**
     * 实际打单类型
     */
    private List<String> actualSingleTypeList;

    /**
     * 订单来源
     */
    private List<String> orderSourceList;

    /**
     * 是否是实体单
     */
    private Integer isActualSingle;

    /**
     * 移库原因
     */
    private String moveReason;

    /**
     * 实际打单店铺
     */
    private Long psStoreId;

    /**
     * 可否开折扣
     */
    private Integer isOpenable;

    /**
     * 可否开折扣
     */
    private List<Integer> isOpenableList;

    /**
     * 销售公司范围
     */
    private List<Long> saleCompanyIdList;

    /**
     * 供应商公司范围
     */
    private List<Long> supplyCompanyIdList;

}

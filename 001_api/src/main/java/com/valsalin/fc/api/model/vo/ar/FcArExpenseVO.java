/*
 * Carries one receivable expense line as a flat bag of nullable fields: source bill references,
 * settlement terms, brand and product data, quantities, prices and amounts, invoice and receipt
 * progress, cost and profit figures, order, warehouse and store details, and audit columns. No
 * method of its own reads or derives any field, so each value is exactly what a caller set.
 * Serialization behaviour comes from the annotations. Fastjson writes every BigDecimal marked with
 * ToStringSerializer as a JSON string, so 12.50 is written as "12.50" and keeps its scale, while
 * the BigDecimal fields without that marker, such as verificationMoney, the profit fields and the
 * cost fields, are written as plain JSON numbers. Date fields carry explicit patterns, either
 * yyyy-MM-dd or yyyy-MM-dd HH:mm:ss, and invoiceDate, a LocalDate, uses fastjson's default
 * handling.
 */
package com.valsalin.fc.api.model.vo.ar;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

/**
 * Lombok generates getters, setters, toString, equals and hashCode over every field with no
 * exclusions, so two instances describing the same id are unequal if any field differs, including
 * updateTime or ownerUserName. BigDecimal fields are compared with equals, which is
 * scale-sensitive: settlementMoney 1.0 on one instance and 1.00 on another makes the objects
 * unequal even though the amounts match. Keep this in mind before putting instances in sets or
 * using them as map keys while their fields are still being set.
 */
@Data
public class FcArExpenseVO implements Serializable {

    /**
     * Java serialization checks this value on read. Keeping it fixed at 1 means streams written
     * before a field was added still deserialize, and any field absent from the stream is left
     * null. Changing the number makes older serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    private Long id;
    /**
     * 单据编号
     */
    private String billNo;
    /**
     * 应收费用明细ID
     */
    private Long detailId;
    /**
     * 应收费用ID
     */
    private Long arExpenseId;

    /*--------------------用于应收登记--------------------*/

    /**
     * 来源单据id
     */
    private Long sourceBillId;
    /**
     * 来源单据编号
     */
    private String sourceBillNo;
    /**
     * 单据类型，销售业务:SALE_ORDER;
     */
    private String orderType;
    /**
     * 来源单据类型,: 发货单:DELIVERY_ORDER;售后单:SALES_AFTER;售后工单:SALES_AFTER_WORK_ORDER; 销售订单:SALE_ORDER;零售单:RETAIL;
     */
    private String sourceBill;
    /**
     * 来源单据类型,: 发货单;售后单:退货订单;售后工单:工单; 销售订单:销售订单;零售单:零售单;预充值:预充值;售后单&退货订单:售后单&退货订单;TP订单:TP订单;线下订单:线下订单;天猫CSO订单:天猫CSO订单;关联采购入库:关联采购入库;线下零售单:线下零售单
     */
    private String sourceBillType;
    /**
     * 单据日期yyyy-MM-dd
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date billDate;
    /**
     * 结算方式
     */
    private String settlementWay;
    /**
     * 结算类型：0-预收款,1-押金,2-返利,3-按时间,4-按租期,5-按千次,6-按比例,7-按到账周期,8-按发货
     */
    private String settlementType;
    /**
     * 结算方式id
     */
    private Long settlementId;
    /**
     * 结算方式编码
     */
    private String settlementCode;
    /**
     * 结算方式名称
     */
    private String settlementName;
    /**
     * 费用税率
     */
    private String mdmExpenseTaxRate;
    /**
     * 费用税编码
     */
    private String mdmTaxCode;
    /**
     * 明细费用类型 MdmExpenseCategory
     */
    private String psSkuSpecValue;

    /** ------result_map里面的字段--------**/

    /**
     * 费用类型名称
     */
    private String mdmExpenseName;
    /**
     * 费用类型编码
     */
    private String mdmExpenseCode;
    /**
     * 费用类型id
     */
    private Long mdmExpenseId;
    /**
     * mdm品牌表id
     */
    private Long psBrandId;
    /**
     * mdm品牌编码
     */
    private String psBrandCode;
    /**
     * 开票点日期
     */
    private LocalDate invoiceDate;
    /**
     * mdm品牌名称
     */
    private String psBrandName;
    /**
     * mdm品牌logo
     */
    private String psBrandLogo;
    /**
     * psSkuCode
     */
    private String psSkuCode;
    /**
     * mdmSpu类型:普通，组装
     */
    private String psSpuType;
    /**
     * mdmSPU分类
     */
    private String psSpuClassify;
    /**
     * psSPU主键
     */
    private Long psSpuId;
    /**
     * psSPUcode
     */
    private String psSpuCode;
    /**
     * psSPU内部名称
     */
    private String psSpuName;
    /**
     * psSKU主键
     */
    private Long psSkuId;
    /**
     * psSKU名称
     */
    private String psSkuName;
    /**
     * psbarCode
     */
    private String psBarCode;
    /**
     * 开票名称
     */
    private String psSpuInvoiceName;
    /**
     * 是否赠品
     */
    private String isGift;
    /**
     * 物料类型
     */
    private String mcType;
    /**
     * 订单数量
     */
    private BigDecimal orderQty;
    /**
     * 库存数量
     */
    private BigDecimal settlementQty;
    /**
     * 结算数量
     */
    private BigDecimal settlementQtyTotal;
    /**
     * 单位
     */
    private String psUnit;
    /**
     * 吊牌价
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal psCounterPrice;
    /**
     * 供货价
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal psSupplyPrice;
    /**
     * 折扣
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal discount;
    /**
     * 结算价
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal settlementPrice;
    /**
     * 订单金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal orderMoney;
    /**
     * 结算金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal settlementMoney;
    /**
     * 折扣前结算金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal beforeDiscountMoney;
    /**
     * 折扣结算金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal discountMoney;
    /**
     * 红抵金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal redDeductibleMoney;
    /**
     * 非红抵金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal notRedDeductibleMoney;
    /**
     * 币种 currency
     */
    private String currency;
    /**
     * 退货类型：不退货，上交入库，退货不入库，--售后单用
     */
    private String refundType;
    /**
     * 核对状态:未核对,已核对
     */
    private String checkStatus;
    /**
     * 核对日期yyyy-MM-dd
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date checkTime;
    /**
     * 核对人账号
     */
    private Long checkUserId;
    /**
     * 核对人姓名
     */
    private String checkUserName;
    /**
     * 机构业务员ID
     */
    private Long orgSalesmanId;
    /**
     * 机构业务员三方编号
     */
    private String orgSalesmanThirdCode;
    /**
     * 机构业务员名称
     */
    private String orgSalesmanName;
    /**
     * 机构业务员部门ID
     */
    private Long orgSalesmanDeptId;
    /**
     * 机构业务员部门三方编号
     */
    private String orgSalesmanDeptThirdCode;
    /**
     * 机构业务员部门名称
     */
    private String orgSalesmanDeptName;
    /**
     * 机构业务归属部门ID
     */
    private Long orgSalesmanCauseDeptId;
    /**
     * 机构业务归属部门三方编号
     */
    private String orgSalesmanCauseDeptThirdCode;
    /**
     * 机构业务归属部门名称
     */
    private String orgSalesmanCauseDeptName;
    /**
     * 所属公司ID
     */
    private Long mdmBelongCompanyId;
    /**
     * 所属公司名称
     */
    private String mdmBelongCompanyName;
    /**
     * 是否售后
     */
    private String isAfterSale;
    /**
     * OC发货单ID
     */
    private Long ocOrderInfoId;
    /**
     * OC发货单编号
     */
    private String ocOrderInfoCode;

    /** ------采购入库单字段--------**/

    /**
     * 采购入库单ID
     */
    private Long sgInResultId;
    /**
     * 采购入库单编号
     */
    private String sgInResultNo;

    /** ------销售出库单字段--------**/

    /**
     * 销售出库单ID
     */
    private Long sgOutResultId;
    /**
     * 销售出库单编号
     */
    private String sgOutResultNo;
    /**
     * 成本单价
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal psCostPrice;
    /**
     * 成本金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal psCostMoney;
    /**
     * SG出库
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal outPrice;
    /**
     * SG出库的成本金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal outMoney;
    /**
     * SG入库
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal inPrice;
    /**
     * SG入库的成本金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal inMoney;

    /**
     * 成本币种 currency
     */
    private String costCurrency;
    /***
     * 已开票金额
     * */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal yetInvoiceMoney;
    /**
     * 发票id
     */
    private Long fcOutputInvoiceId;
    /**
     * 待开票金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal notInvoiceMoney;
    /**
     * 开票状态
     */
    private String invoiceStatus;
    /**
     * 已收款金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal yetReceiveMoney;
    /**
     * 未收款金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal notReceiveMoney;
    /**
     * 开票到账状态
     */
    private String officialReceiptStatus;
    /**
     * 应收单ID
     */
    private Long fcArRegisterId;

    /**
     * fc发票单号
     */
    private String fcOutputInvoiceNo;
    /**
     * 可核销金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal canVerificationMoney;
    /**
     * 已核销金额
     */
    private BigDecimal verificationMoney;


    /** ------fc_ar_expense--------**/

    /**
     * 应收费用ID
     */
    private Long fcArExpenseId;
    /**
     * 创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;
    /**
     * 创建人账号
     */
    private String createUserName;
    /**
     * 创建人ID
     */
    private Long createUserId;
    /**
     * 所属公司id
     */
    private Long sysCompanyId;
    /**
     * 所属部门
     */
    private Long sysDepartId;
    /**
     * 数据所属用户id
     */
    private Long ownerUserId;
    /**
     * 数据所属用户
     */
    private String ownerUserName;
    /**
     * 编辑人
     */
    private Long updateUserId;
    /**
     * 编辑人账号
     */
    private String updateUserName;
    /**
     * 编辑时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;
    /**
     * 是否删除 0 未删除, 1 已删除
     */
    private Integer isDelete;

    /** ------订单--------**/

    /**
     * 发票抬头
     */
    private String invoiceHead;
    /**
     * 发票抬头名称
     */
    private String invoiceHeadName;
    /**
     * 发票备注
     */
    private String invoiceRemark;
    /**
     * 发票类型
     */
    private String invoiceType;
    /**
     * 付款人
     */
    private String payer;
    /**
     * 备注
     */
    private String remark;
    /**
     * 发票号
     */
    private String invoiceNo;

    /** ------SG仓库--------**/

    /**
     * 仓库id
     */
    private Long sgWarehouseId;
    /**
     * 仓库编号
     */
    private String sgWarehouseCode;
    /**
     * 仓库名称
     */
    private String sgWarehouseName;
    /** ------利润计算--------**/

    /**
     *  毛利润 结算金额-成本金额
     */
    private BigDecimal grossProfit;
    /**
     *  毛利率 毛利润/销售额
     */
    private BigDecimal grossProfitRate;
    /**
     *  经营利润 = 结算金额-经营模式成本金额 经营维度销售额-经营维度销售成本
     */
    private BigDecimal operatorProfit;
    /**
     *  经营利率 = 经营端利润/经营端销售额
     */
    private BigDecimal operatorProfitRate;


    /** ------蓝字发票--------**/
    /**
     * 蓝字发票编号
     */
    private String blueInvoiceCode;
    /**
     * 蓝字发票号码
     */
    private String blueInvoiceNo;
    /**
     * 发货单状态
     */
    private String ocOrderInfoStatus;
    /**
     * 是否存在售后记录
     */
    private String orderSalesAfterStatus;
    /**
     * 原始订单编号
     */
    private String customerOrderCode;

    /**
     * fc_ar_register销售成本单价
     */
    private BigDecimal costPrice;

    /**
     * fc_ar_register sku销售成本金额
     */
    private BigDecimal costMoney;
    /**
     * fc_ar_register sg发货成本单价
     */
    private BigDecimal outCostPrice;

    /**
     * fc_ar_register sg发货成本金额
     */
    private BigDecimal outCostMoney;
    /**
     * fc_ar_register sg入库成本单价
     */
    private BigDecimal inCostPrice;

    /**
     * fc_ar_register sg入库成本金额
     */
    private BigDecimal inCostMoney;
    /**
     * 来源单据创建时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date sourceBillCreateTime;
    /**
     * 订单来源平台id
     */
    private Long sourcePlatformId;
    /**
     * 是否开票：是；否
     */
    private String isInvoice;
    /**
     * 付款方类型：客户；公司
     */
    private String payerType;
    /**
     *  是否手工搬入：是；否
     */
    private String isMoveManually;
    /**
     * 是否为代垫费用
     */
    private String isHavePayer;
    /**
     *  订单来源平台名称
     */
    private String sourcePlatformName;
    /**
     *  收款计划（费用详情生成用）
     */
    private String fcArExpenseBillNo;

    /**
     * 订单与结算差异数量
     */
    private Integer orderDifferenceQty;
    /**
     * 是否为历史订单
     */
    private String isHistoryOrder;
    /**
     * 产品编码
     */
    private String sourceSkuCode;
    /**
     * 零售单编号
     */
    private String salesBillCode;
    /**
     * 客户类目
     */
    private String cusCustomerCategory;
    /**
     * 零售单应收费用详情id
     */
    private Long fcSalesBillArExpenseDetailId;
    /**
     * 已对应收新增应收成功的调整应收总金额   Ps：实际总金额=当前应收明细行金额即：结算金额+已对应调整应收成功总金额
     */
    private BigDecimal alreadyAdjustMoney;
    /**
     * 应收调整单编号
     */
    private String adjustBillNo;
    /**
     * 是否组合装明细数据： 是/否
     */
    private String isCompositionDetails;
    /**
     * 组合SKU编码
     */
    private String compositionSkuCode;
    /**
     * 组合SKU名称
     */
    private String compositionSkuName;
    /**
     * 组合商品编号
     */
    private String compositionSpuCode;
    /**
     * 组合商品名称
     */
    private String compositionSpuName;
    /**
     * 渠道单号
     */
    private String actualSingle;

    /**
     * 是否是 渠道单号是否有效
     */
    private String isActualSingle;

    /**
     * 渠道单号类型id
     */
    private Long actualSingleId;

    /**
     * 渠道单号类型名称
     */
    private String actualSingleType;

    /**
     * 订单来源
     */
    private String orderSource;

    /**
     * 销售店铺id
     */
    private Long psStoreId;

    /**
     * 销售店铺编号
     */
    private String psStoreCode;

    /**
     * 销售店铺名称
     */
    private String psStoreName;

    /**
     * 销量取数id
     */
    private Long salesVolume;

    /**
     * 搬迁原因
     */
    private String moveReason;

    /**
     * 销售公司id
     */
    private Long saleCompanyId;

    /**
     * 销售公司名称
     */
    private String saleCompanyName;
    /**
     * 供货公司id
     */
    private Long supplyCompanyId;
    /**
     * 供货公司名称
     */
    private String supplyCompanyName;
    /**
     * 是否为内购
     */
    private String isInternal;

    /**
     * 合单标识：是/否
     */
    private String mergeSign;

}

/*
 * Holds one row of the receivable expense list as a mutable bean with no logic of its own; Lombok
 * generates a getter and setter for every field, plus equals, hashCode and toString built from all
 * fields. The fields cover the source and actual bills, the settlement channel and account, the
 * expense and its tax code, and brand, SPU and SKU details. They also cover quantities and money,
 * audit data, the salesperson's group and region, company, warehouse, cost, invoicing and receipt
 * progress, and the invoice title and receiver details. The generated equals compares each
 * BigDecimal with its own equals, which also checks scale, so amounts of 1.0 and 1.00 make
 * otherwise identical instances unequal. Equality and hash code depend on every mutable field, so
 * changing any field after adding an instance to a hash-based set or map makes it impossible to
 * find there.
 */
package com.valsalin.fc.model.dto.invoice.output;

import java.math.BigDecimal;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>
 * 费用应收清单
 * </p>
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class FcArExpenseDTO {

    /**
     * 主键ID
     */
    private Long id;

    /**
     * 费用应收清单编号
     */
    private String billNo;
    /**
     * 源单id
     */
    private Long sourceBillId;
    /**
     * 源单编号
     */
    private String sourceBillNo;
    /**
     * 订单类型（普通/普通订单,调拨/批发类,其他出入库/开票订单)
     */
    private String orderType;

    /**
     * 源单:零售订单、采购/实物调拨单,
     */
    private String sourceBill;

    /**
     * 源单类型（yunbangleixing_01）：零售退单,批发/采购入库,批发/采购退货,批发普通/零售订单,零售退单
     */
    private String sourceBillType;
    /**
     * 单据日期
     */
    private Date billDate;
    /**
     * 结算方式名称（MDM1001：1--主体 2--品牌）
     */
    private String settlementWay;

    /**
     * （结算渠道）结算方式编码（jiesuanfangshi_01）
     */
    private String settlementType;

    /**
     * （结算渠道）结算方式id
     */
    private Long settlementId;

    /**
     * 结算方式编码（账户）
     */
    private String settlementCode;

    /**
     * 结算方式名称（账户）
     */
    private String settlementName;

    /**
     * 费用税率code
     */
    private String mdmExpenseTaxRate;
    /**
     * 费用名称
     */
    private String mdmExpenseName;
    /**
     * 费用编码
     */
    private String mdmExpenseCode;

    /**
     * 税编
     */
    private String mdmTaxCode;

    /**
     * Expense identifier, kept next to the expense tax rate code, name, code and tax code above
     * it; as a boxed Long it stays null until a setter fills it, and like every other field it
     * takes part in the generated equals, hashCode and toString.
     */
    private Long mdmExpenseId;
    /**
     * 品牌id
     */
    private Long psBrandId;
    /**
     * 品牌编码
     */
    private String psBrandCode;
    /**
     * 开票日期
     */
    private Date invoiceDate;
    /**
     * 品牌名称
     */
    private String psBrandName;
    /**
     * 品牌logo
     */
    private String psBrandLogo;
    /**
     * sku自定义编码
     */
    private String psSkuCode;
    /**
     * 商品类型(普通/虚仓/大礼包/后台):sppingping_type
     */
    private String psSpuType;
    /**
     * 商品分类:MDM堆数
     */
    private String psSpuClassify;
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
     * 商品skuId
     */
    private Long psSkuId;
    /**
     * sku名称
     */
    private String psSkuName;
    /**
     * 条形码
     */
    private String psBarCode;
    /**
     * 开票名称
     */
    private String psSpuInvoiceName;
    /**
     * 规格属性编码值(多个以;隔开)
     */
    private String psSkuSpecValue;
    /**
     * 是否赠品:mdm_yes_no
     */
    private String isGift;
    /**
     * 商品大类:同MDM:wuliao_daleixiao
     */
    private String mcType;
    /**
     * 数量（正）
     */
    private Integer orderQty;
    /**
     * 结算数量（负）
     */
    private Integer settlementQty;
    /**
     * 单位
     */
    private String psUnit;
    /**
     * 吊牌价
     */
    private BigDecimal psCounterPrice;
    /**
     * 供货价
     */
    private BigDecimal psSupplyPrice;
    /**
     * 折扣
     */
    private BigDecimal discount;
    /**
     * 结算价（负）
     */
    private BigDecimal settlementPrice;
    /**
     * 订单总金额（正）
     */
    private BigDecimal orderMoney;
    /**
     * 结算金额（负）
     */
    private BigDecimal settlementMoney;
    /**
     * 折前总金额（正）
     */
    private BigDecimal beforeDiscountMoney;
    /**
     * 折扣金额（负）
     */
    private BigDecimal discountMoney;
    /**
     * 冲减可抵扣金额（负）
     */
    private BigDecimal redDeductibleMoney;

    /**
     * 冲减不可抵扣金额
     */
    private BigDecimal notRedDeductibleMoney;
    /**
     * 币种
     */
    private String currency;
    /**
     * 退货类型
     */
    private String refundType;
    /**
     * 审核状态：待审核/已审核
     */
    private String checkStatus;
    /**
     * 审核时间
     */
    private Date checkTime;
    /**
     * 审核人id
     */
    private Long checkUserId;
    /**
     * 审核人
     */
    private String checkUserName;
    /**
     * 销售员id
     */
    private Long orgSalesmanId;
    /**
     * 销售员编码（用户编号）
     */
    private String orgSalesmanThirdCode;
    /**
     * 销售员
     */
    private String orgSalesmanName;
    /**
     * 小组ID
     */
    private Long orgSalesmanDeptId;
    /**
     * 小组编码
     */
    private String orgSalesmanDeptThirdCode;
    /**
     * 小组名称
     */
    private String orgSalesmanDeptName;
    /**
     * 大区ID
     */
    private Long orgSalesmanCauseDeptId;
    /**
     * 大区编码
     */
    private String orgSalesmanCauseDeptThirdCode;
    /**
     * 大区名称
     */
    private String orgSalesmanCauseDeptName;

    /**
     * all_company公司id
     */
    private Long mdmBelongCompanyId;
    /**
     * 公司主体名称
     */
    private String mdmBelongCompanyName;
    /**
     * 是否售后：MDM1001
     */
    private String isAfterSale;

    /**
     * 销售单ID
     */
    private Long ocOrderInfoId;
    /**
     * 调出单号
     */
    private String ocOrderInfoCode;
    /**
     * 批发入库单ID
     */
    private Long sgInResultId;
    /**
     * 批发入库单
     */
    private String sgInResultNo;
    /**
     * 批发出库单ID
     */
    private Long sgOutResultId;
    /**
     * 批发出库单
     */
    private String sgOutResultNo;

    /**
     * 单位成本价
     */
    private BigDecimal psCostPrice;
    /**
     * 成本金额
     */
    private BigDecimal psCostMoney;
    /**
     * 出货成本
     */
    private BigDecimal outPrice;

    /**
     * 成本金额（负）
     */
    private BigDecimal outMoney;
    /**
     * 入货成本
     */
    private BigDecimal inPrice;
    /**
     * 入库金额
     */
    private BigDecimal inMoney;
    /**
     * 成本币种
     */
    private String costCurrency;
    /**
     * 已开票金额（正是正数，负是负数）
     */
    private BigDecimal yetInvoiceMoney;
    /**
     * 发票id
     */
    private String fcOutputInvoiceId;
    /**
     * 未开票金额
     */
    private BigDecimal notInvoiceMoney;
    /**
     * 开票状态
     */
    private String invoiceStatus;

    /**
     * 合计已收款金额（结算金额正是已收款，负是已付款）
     */
    private BigDecimal yetReceiveMoney;

    /**
     * 未收款金额（结算金额正是已收款，负是已付款）
     */
    private BigDecimal notReceiveMoney;
    /**
     * 正式收据状态(待合账/已合账)，已收款里说
     */
    private String officialReceiptStatus;

    /**
     * 收款登记id
     */
    private Long fcArRegisterId;
    /**
     * 发票号
     */
    private String fcOutputInvoiceNo;
    /**
     * 费用应收清单ID(根据信息找到单据)
     */
    private Long fcArExpenseId;
    /**
     * 备注
     */
    private String remark;
    /**
     * 发票号(未生成发票时可以填写，未开票时，批量修改单据信息里这是的系统发票号)
     */
    private String invoiceNo;

    /**
     * 仓库ID
     */
    private Long sgWarehouseId;
    /**
     * 仓库编码
     */
    private String sgWarehouseCode;
    /**
     * 仓库名称
     */
    private String sgWarehouseName;
    /**
     * 毛利润(单品毛利=（吊牌价*折扣-出货成本）*数量*结算)
     */
    private BigDecimal grossProfit;
    /**
     * 毛利率(单品毛利率=(吊牌价*折扣-入货成本)/（吊牌价*折扣)*结算)
     */
    private BigDecimal grossProfitRate;
    /**
     * 经营利润(单品运营利润=（吊牌价*折扣-入货成本）*数量*结算)
     */
    private BigDecimal operatorProfit;
    /**
     * 经营利润率（单品运营利润率=(吊牌价*折扣-入货成本)/（吊牌价*折扣)*结算)
     */
    private BigDecimal operatorProfitRate;
    /**
     * 数量开票(用于部分开票)
     */
    private BigDecimal invoiceNum;
    /**
     * 结算方式对应的主题到开票信息的中间表ID
     */
    private Long settlementInvoiceId;

    /**
     * 抬头类型
     */
    private String invoiceTitleType;
    /**
     * 电话号码
     */
    private String invoicePhone;
    /**
     * 开票地址
     */
    private String invoiceAddress;
    /**
     * 发票抬头（公司名称）
     */
    private String invoiceTitle;

    /**
     * 开户账号
     */
    private String bankAccount;

    /**
     * 开户行
     */
    private String bank;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 纳税人识别号
     */
    private String taxpayerIdentificationNo;

    /**
     * 名称
     */
    private String receiverName;

    /**
     * 电话号码
     */
    private String receiverPhone;

    /**
     * Hash电话号码
     */
    private String receiverHashPhone;

    /**
     * 脱敏电话号码
     */
    private String receiverTominPhone;

    /**
     * 地址
     */
    private String receiverAddress;

    /**
     * 开票行
     */
    private String invoiceLine;
    /**
     * 客户发票信息id
     */
    private Long cusInvoiceInfoId;
    /**
     * 发票备注
     */
    private String invoiceRemark;
    /**
     * 开票人
     */
    private String payer;
    /**
     * kaipiaoleixing_01蓝字/红字
     */
    private String payerType;

    /**
     * 源sku编码
     */
    private String sourceSkuCode;
    /**
     * 主体ID（公司）
     */
    private Long saleCompanyId;
    /**
     * 主体名称（公司）
     */
    private String saleCompanyName;

    /**
     * 店铺ID
     */
    private Long psStoreId;
    /**
     * 订单来源
     */
    private String orderSource;
    /**
     * 实际单据
     */
    private String actualSingle;

    /**
     * 实际单据类型
     */
    private String actualSingleType;
}

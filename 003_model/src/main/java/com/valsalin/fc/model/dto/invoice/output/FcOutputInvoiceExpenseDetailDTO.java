package com.valsalin.fc.model.dto.invoice.output;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.annotation.GetHeader;
import com.valsalin.fc.model.dto.PageParam;
import com.valsalin.framework.model.anntation.EnDecryptField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Query and display fields for output-invoice expense details.
 */
public class FcOutputInvoiceExpenseDetailDTO extends PageParam {


    /**
     * 查询条件 页数
     */
    private Integer pageIndex;
    /**
     * id
     */
    private Long id;

    /**
     * id列表
     */
    private List<Long> ids;

    /**
     * 费用编号
     */
    @GetHeader(value = "费用编号", order = 29)
    private String billNo;
    /**
     * Multi-value companion to billNo. It has no GetHeader, so it is never an export column. Other
     * List fields paired with a Boolean "Union" flag follow the same pattern.
     */
    private List<String> billNoList;
    /**
     * Boolean flag paired with billNoList. It is a wrapper type, so null is a separate state from
     * false, and readers must handle null.
     */
    private Boolean billNoUnion;

    /**
     * Holds only an id. It has no GetHeader, so it is not exported; the readable number is
     * sourceBillNo.
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    @GetHeader(value = "来源单据编号", order = 32)
    private String sourceBillNo;
    /**
     * Multi-value companion to sourceBillNo, paired with the flag on the next line.
     */
    private List<String> sourceBillNoList;
    private Boolean sourceBillNoUnion;

    /**
     * 单据类型name
     */
    private String orderType;

    /**
     * 费用来源单据
     */
    @GetHeader(value = "费用来源单据", order = 30)
    private String sourceBill;
    /**
     * Multi-value companion to sourceBill. Unlike most lists here it has no paired Union flag.
     */
    private List<String> sourceBillStr;

    /**
     * 来源单据类型
     */
    @GetHeader(value = "来源单据类型", order = 31)
    private String sourceBillType;
    /**
     * Multi-value companion to sourceBillType, with no Union flag.
     */
    private List<String> sourceBillTypeStr;

    /**
     * 发票抬头
     */
    private String invoiceHeadName;
    /**
     * Multi-value companion to invoiceHeadName. Neither field carries a GetHeader; the exported
     * title column is invoiceTitle.
     */
    private List<String> invoiceHeadNameList;
    private Boolean invoiceHeadNameUnion;

    /**
     * 发票类型
     */
    @GetHeader(value = "发票类型", order = 9)
    private String invoiceType;

    /**
     * 发票抬头id
     */
    private String invoiceHead;

    /**
     * 发票抬头
     */
    @GetHeader(value = "发票抬头", order = 7)
    private String invoiceTitle;

    /**
     * 发票种类
     */
    @GetHeader(value = "发票种类", order = 8)
    private String invoiceLine;
    /**
     * Multi-value companion to invoiceLine, with no Union flag.
     */
    private List<String> invoiceLineStr;

    /**
     * 发票抬头类型
     */
    @GetHeader(value = "发票抬头类型", order = 6)
    private String invoiceTitleType;

    /**
     * 发票号码/实际发票号码
     */
    @GetHeader(value = "实际发票号码", order = 27)
    private String invoiceNo;
    /**
     * Multi-value companion to invoiceNo, paired with invoiceNoUnion.
     */
    private List<String> invoiceNoList;
    private Boolean invoiceNoUnion;

    /**
     * 发票代码
     */
    @GetHeader(value = "发票代码", order = 26)
    private String invoiceCode;
    /**
     * Multi-value companion to invoiceCode, paired with invoiceCodeUnion.
     */
    private List<String> invoiceCodeList;
    private Boolean invoiceCodeUnion;

    /**
     * 业务日期
     */
    @GetHeader(value = "业务日期", order = 33)
    @JSONField(format = "yyyy-MM-dd")
    private Date billDate;

    /**
     * 审核日期
     */
    @GetHeader(value = "审核日期", order = 34)
    @JSONField(format = "yyyy-MM-dd")
    private Date checkTime;

    /**
     * 结算对象类型
     */
    @GetHeader(value = "结算对象类型", order = 3)
    private String settlementType;
    /**
     * Multi-value companion to settlementType, with no Union flag.
     */
    private List<String> settlementTypeStr;

    /**
     * 结算方式
     */
    private String settlementWay;

    /**
     * 结算对象编码
     */
    @GetHeader(value = "结算对象编码", order = 5)
    private String settlementCode;
    /**
     * Multi-value companion to settlementCode, paired with settlementCodeUnion.
     */
    private List<String> settlementCodeList;
    private Boolean settlementCodeUnion;

    /**
     * 结算对象名称
     */
    @GetHeader(value = "结算对象", order = 4)
    private String settlementName;
    /**
     * Multi-value companion to settlementName, paired with settlementNameUnion.
     */
    private List<String> settlementNameList;
    private Boolean settlementNameUnion;

    /**
     * 结算对象id
     */
    private Long settlementId;

    /**
     * 费用税率
     */
    @GetHeader(value = "税率", order = 46)
    private String mdmExpenseTaxRate;

    /**
     * 费用名称
     */
    @GetHeader(value = "费用名称", order = 35)
    private String mdmExpenseName;

    /**
     * 费用编码
     */
    private String mdmExpenseCode;

    /**
     * 费用id
     */
    private Long mdmExpenseId;

    /**
     * 品牌id
     */
    private Long psBrandId;
    /**
     * Multi-value companion to psBrandId, holding Long ids rather than strings.
     */
    private List<Long> psBrandIds;

    /**
     * 品牌code
     */
    private String psBrandCode;

    /**
     * 开票日期
     */
    @GetHeader(value = "开票日期", order = 25)
    private Date invoiceDate;
    /**
     * 品牌名称
     */
    @GetHeader(value = "品牌名称", order = 48)
    private String psBrandName;

    /**
     * 品牌logo
     */
    private String psBrandLogo;

    /**
     * 规格编码
     */
    @GetHeader(value = "规格编码", order = 49)
    private String psSkuCode;
    /**
     * Multi-value companion to psSkuCode, paired with psSkuCodeUnion.
     */
    private List<String> psSkuCodeList;
    private Boolean psSkuCodeUnion;

    /**
     * 商品类型
     */
    private String psSpuType;

    /**
     * 商品分类
     */
    @GetHeader(value = "商品类型", order = 47)
    private String psSpuClassify;
    /**
     * Multi-value companion to psSpuClassify, with no Union flag.
     */
    private List<String> psSpuClassifyList;

    /**
     * 商品id
     */
    private Long psSpuId;

    /**
     * 商品编码
     */
    @GetHeader(value = "商品编码", order = 50)
    private String psSpuCode;

    /**
     * Multi-value companion to psSpuCode, paired with psSpuCodeUnion.
     */
    private List<String> psSpuCodeList;
    private Boolean psSpuCodeUnion;

    /**
     * 商品名称
     */
    @GetHeader(value = "商品名称", order = 36)
    private String psSpuName;
    /**
     * Multi-value companion to psSpuName, paired with psSpuNameUnion.
     */
    private List<String> psSpuNameList;
    private Boolean psSpuNameUnion;

    /**
     * 规格id
     */
    private Long psSkuId;

    /**
     * 规格名称
     */
    @GetHeader(value = "规格名称", order = 37)
    private String psSkuName;
    /**
     * Multi-value companion to psSkuName, paired with psSkuNameUnion.
     */
    private List<String> psSkuNameList;
    private Boolean psSkuNameUnion;

    /**
     * 商品条码
     */
    private String psBarCode;
    /**
     * Multi-value companion to psBarCode. Neither field is exported.
     */
    private List<String> psBarCodeList;
    private Boolean psBarCodeUnion;

    /**
     * 商品发票名称
     */
    private String psSpuInvoiceName;

    /**
     * 是否赠品
     */
    private String isGift;

    /**
     * 商品类别
     */
    private String mcType;

    /**
     * 订购数量
     */
    private Integer orderQty;

    /**
     * 结算数量
     */
    @GetHeader(value = "结算数量", order = 39)
    private BigDecimal settlementQty;
    /**
     * 单位
     */
    @GetHeader(value = "单位", order = 51)
    private String psUnit;

    /**
     * 吊牌价
     */
    @GetHeader(value = "专柜价", order = 52)
    private BigDecimal psCounterPrice;

    /**
     * 供货价
     */
    @GetHeader(value = "供货价", order = 53)
    private BigDecimal psSupplyPrice;

    /**
     * 折扣 %
     */
    private BigDecimal discount;

    /**
     * 关联的批发销售单id
     */
    private Long ocOrderInfoId;
    /**
     * Only the code is exported, at order 61; ocOrderInfoId above carries no header.
     */
    @GetHeader(value = "关联批发订单", order = 61)
    private String ocOrderInfoCode;
    /**
     * Multi-value companion to ocOrderInfoCode, paired with ocOrderInfoCodeUnion.
     */
    private List<String> ocOrderInfoCodeList;
    private Boolean ocOrderInfoCodeUnion;
    /**
     * 结算单价
     */
    @GetHeader(value = "结算单价", order = 40)
    private BigDecimal settlementPrice;

    /**
     * 来源单据金额
     */
    private BigDecimal orderMoney;

    /**
     * 结算金额
     */
    @GetHeader(value = "结算金额", order = 41)
    private BigDecimal settlementMoney;

    /**
     * 优惠前金额
     */
    private BigDecimal beforeDiscountMoney;

    /**
     * 优惠金额
     */
    @GetHeader(value = "优惠金额", order = 70)
    private BigDecimal discountMoney;

    /**
     * 可冲抵红字应收金额
     */
    private BigDecimal redDeductibleMoney;

    /**
     * 不可冲抵金额
     */
    private BigDecimal notRedDeductibleMoney;

    /**
     * 结算币别
     */
    @GetHeader(value = "结算币别", order = 53)
    private String currency;
    /**
     * Multi-value companion to currency, with no Union flag. Currency shares header order 53 with
     * psSupplyPrice, so the placement of these two columns depends on how equal orders are
     * resolved.
     */
    private List<String> currencyStr;

    /**
     * 退款方式
     */
    @GetHeader(value = "退款方式", order = 55)
    private String refundType;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * 业务员ID
     */
    private Long orgSalesmanId;

    /**
     * 业务员编码
     */
    private String orgSalesmanThirdCode;

    /**
     * 业务员名称
     */
    @GetHeader(value = "业务员", order = 65)
    private String orgSalesmanName;

    /**
     * 所属子部门id
     */
    private Long orgSalesmanDeptId;

    /**
     * 所属子部门id列表
     */
    private List<Long> orgSalesmanDeptIdStr;

    /**
     * 所属子部门编码
     */
    private String orgSalesmanDeptThirdCode;

    /**
     * 所属子部门名称
     */
    @GetHeader(value = "所属子部门", order = 59)
    private String orgSalesmanDeptName;

    /**
     * 所属事业部id
     */
    private Long orgSalesmanCauseDeptId;

    /**
     * 所属事业部id列表
     */
    private List<Long> orgSalesmanCauseDeptIdStr;

    /**
     * 所属事业部编码
     */
    private String orgSalesmanCauseDeptThirdCode;

    /**
     * 所属事业部名称
     */
    @GetHeader(value = "所属事业部", order = 58)
    private String orgSalesmanCauseDeptName;


    /**
     * 所属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属公司id列表
     */
    private List<Long> mdmBelongCompanyIdStr;

    /**
     * 所属公司名称
     */
    @GetHeader(value = "所属公司", order = 2)
    private String mdmBelongCompanyName;

    /**
     * 是否售后单
     */
    @GetHeader(value = "是否售后", order = 60)
    private String isAfterSale;

    //单品维度测试 这是规格成本
    private BigDecimal psCostPrice;

    //这是单品维度成本
    private BigDecimal psCostMoney;

    /**
     * 成本币别
     */
    private String costCurrency;
    //开票金额
    private BigDecimal yetInvoiceMoney;
    /**
     * 应收开票关联关系ID
     */
    private Long fcOutputInvoiceId;

    //未开票金额
    private BigDecimal notInvoiceMoney;

    /**
     * 开票状态
     */
    @GetHeader(value = "开票状态", order = 23)
    private String invoiceStatus;
    /**
     * Multi-value companion to invoiceStatus, with no Union flag.
     */
    private List<String> invoiceStatusStr;

    //已收金额
    private BigDecimal yetReceiveMoney;

    //未收金额
    private BigDecimal notReceiveMoney;


    /**
     * 正式发票状态
     */
    private String officialReceiptStatus;


    //应收单ID
    private Long fcArRegisterId;

    //应收单号
    private String fcOutputInvoiceNo;

    //费用ID
    private Long fcArExpenseId;

    /**
     * 是否全部是应收费用
     */
    private Integer isAllArExpense;

    /**
     * 应收单关联费用表ID
     */
    private List<Long> fcArExpenseIdList;

    /**
     * 内部赠送费用关联表ID
     */
    private List<Long> fcArExpenseInternalIdList;

    /**
     * 创建人
     */
    @GetHeader(value = "费用创建人", order = 57)
    private String createUserName;

    /**
     * 创建时间
     */
    @GetHeader(value = "费用创建时间", order = 56)
    private Date createTime;

    /**
     * 创建时间
     */
    private Date createTimeStart;

    /**
     * 创建时间
     */
    private Date createTimeEnd;

    /**
     * 修改人
     */
    @GetHeader(value = "修改人", order = 63)
    private String updateUserName;

    /**
     * 修改时间
     */
    @GetHeader(value = "修改时间", order = 64)
    private Date updateTime;

    /**
     * 修改时间
     */
    private Date updateTimeStart;

    /**
     * 修改时间
     */
    private Date updateTimeEnd;

    /**
     * 开票单价
     */
    private BigDecimal invoiceUnitPrice;

    /**
     * 发票数量
     */
    @GetHeader(value = "发票数量", order = 44)
    private BigDecimal invoiceNum;

    /**
     * 发票项目名称
     */
    @GetHeader(value = "发票项目名称", order = 42)
    private String invoiceItemName;

    /**
     * 税率
     */
    private String taxRate;

    /**
     * 税收分类编码
     */
    @GetHeader(value = "税收分类编码", order = 43)
    private String taxCode;

    /**
     * 开票金额
     */
    @GetHeader(value = "开票金额", order = 16)
    private BigDecimal invoiceMoney;

    /**
     * 纳税人识别号
     */
    @GetHeader(value = "纳税人识别号", order = 11)
    private String taxpayerIdentificationNo;
    /**
     * Multi-value companion to taxpayerIdentificationNo, paired with the flag below.
     */
    private List<String> taxpayerIdentificationNoList;
    private Boolean taxpayerIdentificationNoUnion;

    /**
     * 开票日期开始
     */
    private Date invoiceDateStart;

    /**
     * 开票日期结束
     */
    private Date invoiceDateEnd;

    /**
     * 开票金额最小
     */
    private BigDecimal invoiceMoneyMin;


    /**
     * 开票金额最大
     */
    private BigDecimal invoiceMoneyMax;

    /**
     * 蓝色发票代码
     */
    @GetHeader(value = "蓝色发票代码", order = 21)
    private String blueInvoiceCode;
    /**
     * Multi-value companion to blueInvoiceCode, paired with blueInvoiceCodeUnion.
     */
    private List<String> blueInvoiceCodeList;
    private Boolean blueInvoiceCodeUnion;

    /**
     * 蓝色发票号码
     */
    @GetHeader(value = "蓝色发票号码", order = 22)
    private String blueInvoiceNo;
    /**
     * Multi-value companion to blueInvoiceNo, paired with blueInvoiceNoUnion.
     */
    private List<String> blueInvoiceNoList;
    private Boolean blueInvoiceNoUnion;
    /**
     * 发票号（编码）
     */
    @GetHeader(value = "系统发票号", order = 1)
    private String code;
    /**
     * Multi-value companion to code, the export column at order 1.
     */
    private List<String> codeList;
    private Boolean codeUnion;

    /**
     * 发票地址
     */
    @EnDecryptField
    @GetHeader(value = "发票地址", order = 12)
    private String invoiceAddress;

    /**
     * 发票电话
     */
    @EnDecryptField
    @GetHeader(value = "发票电话", order = 13)
    private String invoicePhone;

    /**
     * 开户行
     */
    @GetHeader(value = "开户行", order = 14)
    private String bank;

    /**
     * 银行账号
     */
    @EnDecryptField
    @GetHeader(value = "银行账号", order = 15)
    private String bankAccount;

    /**
     * 电子邮箱
     */
    @EnDecryptField
    @GetHeader(value = "电子邮箱", order = 17)
    private String email;

    /**
     * 收票人
     */
    @GetHeader(value = "收票人", order = 18)
    private String receiverName;

    /**
     * 收票人手机
     */
    @GetHeader(value = "收票人手机", order = 19)
    private String receiverPhone;

    /**
     * 收票地址
     */
    @EnDecryptField
    @GetHeader(value = "收票地址", order = 20)
    private String receiverAddress;

    /**
     * This header label is the same text used by receiverAddress at order 20, so the two columns
     * show identical titles.
     */
    @GetHeader(value = "收票地址", order = 24)
    private String remark;

    /**
     * Exported at order 28 under the header shown. Unlike the contact fields above, it carries no
     * EnDecryptField.
     */
    @GetHeader(value = "开票信息", order = 28)
    private String nnMsg;
    /**
     * 规格详情
     */
    @GetHeader(value = "商品规格", order = 38)
    private String psSkuSpecValue;

    /**
     * 商品纳税编号
     */
    private String mdmTaxCode;

    /**
     * Shares header order 44 with invoiceNum, so the placement of these two columns depends on how
     * equal orders are resolved.
     */
    @GetHeader(value = "本次开票金额", order = 44)
    private BigDecimal nowInvoiceMoney;


    /**
     * Neither payer nor payerType carries a GetHeader, so neither is exported.
     */
    private String payer;

    private String payerType;


    /**
     * Not exported; only used together with the list and flag that follow.
     */
    private String psSkuWmsThirdPlatformCode;

    /**
     * Multi-value companion to psSkuWmsThirdPlatformCode.
     */
    private List<String> psSkuWmsThirdPlatformCodeList;

    /**
     * Boolean flag paired with the list above; null is a separate state from false.
     */
    private Boolean psSkuWmsThirdPlatformCodeUnion;


    /**
     * The Sum fields carry no GetHeader, so they are never export columns. Each is a BigDecimal
     * matching the type of the field it is named after.
     */
    private BigDecimal invoiceMoneySum;

    private BigDecimal nowInvoiceMoneySum;

    private BigDecimal settlementMoneySum;

    private BigDecimal settlementQtySum;

    private BigDecimal invoiceNumSum;

    /**
     * 销售账单号
     */
    @GetHeader(value = "销售账单编号", order = 10)
    private String salesBillCode;
    /**
     * Multi-value companion to salesBillCode, paired with salesBillCodeUnion.
     */
    private List<String> salesBillCodeList;
    private Boolean salesBillCodeUnion;

    /**
     * 红冲类型
     */
    private String redInvoiceType;
    /**
     * The text form is exported at order 62, while the raw redInvoiceType above has no header.
     */
    @GetHeader(value = "红冲类型", order = 62)
    private String redInvoiceTypeStr;
    /**
     * Multi-value companion to redInvoiceType; it holds strings, not the Str display form.
     */
    private List<String> redInvoiceTypeList;

    /**
     * Multi-value form of mdmExpenseId.
     */
    private List<Long> mdmExpenseIds;
    /**
     * Multi-value companion to orgSalesmanName, paired with orgSalesmanNameUnion.
     */
    private List<String> orgSalesmanNameList;
    private Boolean orgSalesmanNameUnion;

    /**
     * Range bounds on billDate. Unlike billDate, they carry no JSONField format.
     */
    private Date startBillDate;
    private Date endBillDate;

    /**
     * None of the actualSingle fields is exported.
     */
    private String actualSingle;
    private Long actualSingleId;
    private String actualSingleType;

    /**
     * Not exported.
     */
    private String orderSource;

    /**
     * Multi-value form of isInternal, an Integer, not the exported text isInternalStr.
     */
    private List<Integer> isInternalList;
    /**
     * Raw value; its export form is isInternalStr.
     */
    private Integer isInternal;
    /**
     * Shares header order 65 with orgSalesmanName, so the placement of these two columns depends
     * on how equal orders are resolved.
     */
    @GetHeader(value = "是否内部结算", order = 65)
    private String isInternalStr;

    //发货方
    private Long saleCompanyId;
    /**
     * Name paired with saleCompanyId. Neither is exported.
     */
    private String saleCompanyName;

    //收货方
    private Long supplyCompanyId;
    /**
     * Name paired with supplyCompanyId. Neither is exported.
     */
    private String supplyCompanyName;
    /**
     * 含税金额（加总值）
     */
    private BigDecimal counterAmount;
}

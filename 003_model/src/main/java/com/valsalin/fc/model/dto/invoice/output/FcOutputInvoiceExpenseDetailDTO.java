/*
 * Carries the filter criteria and the row values for output-invoice expense detail queries in one
 * mutable bean that extends PageParam. Many filterable columns come in threes: a single value, a
 * List of values and a Boolean flag named with Union. Ranges come as Start/End or Min/Max pairs,
 * and the *Sum fields hold totals. Fields tagged @GetHeader carry a label and an order, and orders
 * 1 through 66 are each used once, plus 70. Getters are written by hand, while setters come partly
 * from here and partly from Lombok's class-level @Setter. toString and hashCode read every value
 * through those getters.
 */
package com.valsalin.fc.model.dto.invoice.output;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.annotation.GetHeader;
import com.valsalin.fc.model.dto.PageParam;
import com.valsalin.framework.model.anntation.EnDecryptField;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Query and display fields for output-invoice expense details.
 */
@Setter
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
     * Multi-value form of billNo, kept beside the single value. The getter returns this same List
     * instance, so a caller that adds to the returned list changes this DTO as well.
     */
    private List<String> billNoList;
    /**
     * Boolean flag that travels with billNoList. It is boxed, so an unset flag reads as null
     * rather than false. This class only stores and returns it and never combines it with the list
     * itself.
     */
    private Boolean billNoUnion;

    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    @GetHeader(value = "来源单据编号", order = 32)
    private String sourceBillNo;
    /**
     * List form of sourceBillNo. The list may be null, empty or non-empty, and nothing in this
     * class tells those cases apart.
     */
    private List<String> sourceBillNoList;
    /**
     * Union flag paired with sourceBillNoList. hashCode folds it in near the start along with the
     * other boxed Integer, Long and Boolean fields.
     */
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
     * List companion of sourceBill. It holds List<String> even though its name ends in Str, and
     * unlike the billNo and sourceBillNo lists it has no Union flag.
     */
    private List<String> sourceBillStr;

    /**
     * 来源单据类型
     */
    @GetHeader(value = "来源单据类型", order = 31)
    private String sourceBillType;
    /**
     * Multi-value companion of sourceBillType. Like sourceBillStr, it is a List with a Str suffix
     * and has no matching Boolean flag.
     */
    private List<String> sourceBillTypeStr;

    /**
     * 发票抬头
     */
    private String invoiceHeadName;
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
     * List companion of invoiceLine, with no Union flag, following the same Str-suffix pattern as
     * sourceBillStr.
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
     * Several invoice numbers to match, beside the single invoiceNo that has header order 27.
     */
    private List<String> invoiceNoList;
    /**
     * Boolean paired with invoiceNoList. A null here and an explicit false give different hashCode
     * contributions: 43 against 1237.
     */
    private Boolean invoiceNoUnion;

    /**
     * 发票代码
     */
    @GetHeader(value = "发票代码", order = 26)
    private String invoiceCode;
    /**
     * List form of invoiceCode (header order 26). The getter returns the list reference without
     * copying it.
     */
    private List<String> invoiceCodeList;
    /**
     * Union flag for invoiceCodeList. Like every field in this class it starts as null until
     * someone sets it.
     */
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
     * Multi-value form of settlementType, with no Union flag beside it.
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
     * List of settlement object codes, paired with settlementCode at header order 5.
     */
    private List<String> settlementCodeList;
    /**
     * Flag for settlementCodeList, stored only and never read inside this class apart from
     * toString and hashCode.
     */
    private Boolean settlementCodeUnion;

    /**
     * 结算对象名称
     */
    @GetHeader(value = "结算对象", order = 4)
    private String settlementName;
    /**
     * List of settlement object names that pairs with settlementName. settlementName has header
     * order 4, just before settlementCode at 5.
     */
    private List<String> settlementNameList;
    /**
     * Union flag for settlementNameList.
     */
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
     * Several brand ids as List<Long>, beside the single psBrandId. This list has no Union flag.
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
     * List form of psSkuCode, which has header order 49.
     */
    private List<String> psSkuCodeList;
    /**
     * Flag that goes with psSkuCodeList.
     */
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
     * List companion of psSpuClassify. psSpuClassify is labelled as the goods-type column at order
     * 47, while the separate psSpuType field has no header.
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
     * Several product codes, beside psSpuCode at header order 50.
     */
    private List<String> psSpuCodeList;
    /**
     * Union flag for psSpuCodeList.
     */
    private Boolean psSpuCodeUnion;

    /**
     * 商品名称
     */
    @GetHeader(value = "商品名称", order = 36)
    private String psSpuName;
    /**
     * List of product names for psSpuName, which has header order 36.
     */
    private List<String> psSpuNameList;
    /**
     * Flag for psSpuNameList.
     */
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
     * List form of psSkuName, which has header order 37.
     */
    private List<String> psSkuNameList;
    /**
     * Union flag for psSkuNameList.
     */
    private Boolean psSkuNameUnion;

    /**
     * 商品条码
     */
    private String psBarCode;
    private List<String> psBarCodeList;
    /**
     * Flag for psBarCodeList.
     */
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
     * Header order 61 sits between isAfterSale (60) and redInvoiceTypeStr (62). The related
     * ocOrderInfoId above it has no header.
     */
    @GetHeader(value = "关联批发订单", order = 61)
    private String ocOrderInfoCode;
    /**
     * List of related order codes matching ocOrderInfoCode.
     */
    private List<String> ocOrderInfoCodeList;
    /**
     * Union flag for ocOrderInfoCodeList.
     */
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
    @GetHeader(value = "结算币别", order = 54)
    private String currency;
    /**
     * Multi-value companion to currency, with no Union flag.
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
     * List companion of invoiceStatus (header order 23), with no Union flag.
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
     * List of taxpayer identification numbers, beside the single one at header order 11.
     */
    private List<String> taxpayerIdentificationNoList;
    /**
     * Union flag for taxpayerIdentificationNoList. Because of its long name, hashCode reads it as
     * one of the boxed fields in the first group.
     */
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
     * List companion of blueInvoiceCode, which has header order 21.
     */
    private List<String> blueInvoiceCodeList;
    /**
     * Union flag for blueInvoiceCodeList.
     */
    private Boolean blueInvoiceCodeUnion;

    /**
     * 蓝色发票号码
     */
    @GetHeader(value = "蓝色发票号码", order = 22)
    private String blueInvoiceNo;
    /**
     * List companion of blueInvoiceNo (header order 22). It is the first field whose setter is
     * written out again after the Lombok-supplied stretch.
     */
    private List<String> blueInvoiceNoList;
    /**
     * Union flag for blueInvoiceNoList.
     */
    private Boolean blueInvoiceNoUnion;
    /**
     * 发票号（编码）
     */
    @GetHeader(value = "系统发票号", order = 1)
    private String code;
    /**
     * List form of code, the field at header order 1, which makes it the first labelled column.
     */
    private List<String> codeList;
    /**
     * Union flag for codeList.
     */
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
     * 备注
     */
    @GetHeader(value = "备注", order = 24)
    private String remark;

    /**
     * Header order 28 places this text between invoiceNo (27) and billNo (29). It has no javadoc,
     * so the label is its only description.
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
     * 本次开票金额
     */
    @GetHeader(value = "本次开票金额", order = 45)
    private BigDecimal nowInvoiceMoney;


    /**
     * Plain String with no header, list or flag. It is only stored and printed.
     */
    private String payer;

    /**
     * String type of payer, stored as given with no check against any set of values in this class.
     */
    private String payerType;


    private String psSkuWmsThirdPlatformCode;

    /**
     * List form of psSkuWmsThirdPlatformCode.
     */
    private List<String> psSkuWmsThirdPlatformCodeList;

    /**
     * Union flag for the list above. hashCode needs two source lines for it because of its length.
     */
    private Boolean psSkuWmsThirdPlatformCodeUnion;


    /**
     * Total of invoice money. Nothing in this class adds it up from rows; it holds whatever was
     * set.
     */
    private BigDecimal invoiceMoneySum;

    /**
     * Total of nowInvoiceMoney, stored as set and never derived here from the per-row value.
     */
    private BigDecimal nowInvoiceMoneySum;

    /**
     * Total of settlement money. It is a separate field from settlementMoney, and no method here
     * links the two.
     */
    private BigDecimal settlementMoneySum;

    /**
     * Total settlement quantity as a BigDecimal, matching settlementQty's type rather than
     * orderQty's Integer.
     */
    private BigDecimal settlementQtySum;

    /**
     * Total of invoiceNum, stored only.
     */
    private BigDecimal invoiceNumSum;

    /**
     * 销售账单号
     */
    @GetHeader(value = "销售账单编号", order = 10)
    private String salesBillCode;
    /**
     * List of sales bill codes, beside salesBillCode at header order 10.
     */
    private List<String> salesBillCodeList;
    /**
     * Union flag for salesBillCodeList.
     */
    private Boolean salesBillCodeUnion;

    /**
     * 红冲类型
     */
    private String redInvoiceType;
    /**
     * The labelled text form of the red-reversal type at order 62. redInvoiceType above it holds
     * the raw value and has no header.
     */
    @GetHeader(value = "红冲类型", order = 62)
    private String redInvoiceTypeStr;
    /**
     * Several red-reversal type values for filtering, with no Union flag.
     */
    private List<String> redInvoiceTypeList;

    /**
     * Several expense ids as List<Long>, beside the single mdmExpenseId. There is no Union flag
     * for this list.
     */
    private List<Long> mdmExpenseIds;
    /**
     * List of salesman names, matching orgSalesmanName at header order 65.
     */
    private List<String> orgSalesmanNameList;
    /**
     * Union flag for orgSalesmanNameList.
     */
    private Boolean orgSalesmanNameUnion;

    private Date startBillDate;
    /**
     * Upper bound of the bill-date pair. No method here checks that it is not before
     * startBillDate.
     */
    private Date endBillDate;

    /**
     * Text value of a trio with actualSingleId and actualSingleType. None of the three has a
     * header or javadoc.
     */
    private String actualSingle;
    /**
     * Long id of the same trio. hashCode folds it in the first, boxed-field group.
     */
    private Long actualSingleId;
    /**
     * Type string of the actualSingle trio.
     */
    private String actualSingleType;

    /**
     * Order source as a String, stored and printed only.
     */
    private String orderSource;

    /**
     * Several Integer values for the internal flag. Its setter's comment ties it to isInternal and
     * isInternalStr.
     */
    private List<Integer> isInternalList;
    /**
     * Single Integer form of the internal flag. Because it is boxed, null means not set, which is
     * different from 0.
     */
    private Integer isInternal;
    /**
     * 是否内部结算
     */
    @GetHeader(value = "是否内部结算", order = 66)
    private String isInternalStr;

    //发货方
    private Long saleCompanyId;
    /**
     * Name stored next to saleCompanyId. No code here keeps the id and the name in step.
     */
    private String saleCompanyName;

    //收货方
    private Long supplyCompanyId;
    /**
     * Name stored next to supplyCompanyId, likewise set independently of the id.
     */
    private String supplyCompanyName;
    /**
     * 含税金额（加总值）
     */
    private BigDecimal counterAmount;

    /**
     * Getters below are hand-written and return each field directly, so they do no copying,
     * defaulting or null handling. Each one yields null until its setter has been called.
     */
    public Integer getPageIndex() {
        return pageIndex;
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns the stored list reference itself. For example, getIds().add(7L) puts 7 into this
     * DTO's ids as well.
     */
    public List<Long> getIds() {
        return ids;
    }

    public String getBillNo() {
        return billNo;
    }

    public List<String> getBillNoList() {
        return billNoList;
    }

    /**
     * Returns Boolean, not boolean, so unboxing the result in an if statement throws
     * NullPointerException while the flag is still unset.
     */
    public Boolean getBillNoUnion() {
        return billNoUnion;
    }

    public Long getSourceBillId() {
        return sourceBillId;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public List<String> getSourceBillNoList() {
        return sourceBillNoList;
    }

    public Boolean getSourceBillNoUnion() {
        return sourceBillNoUnion;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSourceBill() {
        return sourceBill;
    }

    public List<String> getSourceBillStr() {
        return sourceBillStr;
    }

    public String getSourceBillType() {
        return sourceBillType;
    }

    public List<String> getSourceBillTypeStr() {
        return sourceBillTypeStr;
    }

    public String getInvoiceHeadName() {
        return invoiceHeadName;
    }

    public List<String> getInvoiceHeadNameList() {
        return invoiceHeadNameList;
    }

    public Boolean getInvoiceHeadNameUnion() {
        return invoiceHeadNameUnion;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getInvoiceHead() {
        return invoiceHead;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getInvoiceLine() {
        return invoiceLine;
    }

    public List<String> getInvoiceLineStr() {
        return invoiceLineStr;
    }

    public String getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public List<String> getInvoiceNoList() {
        return invoiceNoList;
    }

    public Boolean getInvoiceNoUnion() {
        return invoiceNoUnion;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public List<String> getInvoiceCodeList() {
        return invoiceCodeList;
    }

    public Boolean getInvoiceCodeUnion() {
        return invoiceCodeUnion;
    }

    /**
     * Returns the stored java.util.Date object itself. Date is mutable, so calling setTime on the
     * result changes the billDate held here.
     */
    public Date getBillDate() {
        return billDate;
    }

    public Date getCheckTime() {
        return checkTime;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public List<String> getSettlementTypeStr() {
        return settlementTypeStr;
    }

    public String getSettlementWay() {
        return settlementWay;
    }

    public String getSettlementCode() {
        return settlementCode;
    }

    public List<String> getSettlementCodeList() {
        return settlementCodeList;
    }

    public Boolean getSettlementCodeUnion() {
        return settlementCodeUnion;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public List<String> getSettlementNameList() {
        return settlementNameList;
    }

    public Boolean getSettlementNameUnion() {
        return settlementNameUnion;
    }

    public Long getSettlementId() {
        return settlementId;
    }

    public String getMdmExpenseTaxRate() {
        return mdmExpenseTaxRate;
    }

    public String getMdmExpenseName() {
        return mdmExpenseName;
    }

    public String getMdmExpenseCode() {
        return mdmExpenseCode;
    }

    public Long getMdmExpenseId() {
        return mdmExpenseId;
    }

    public Long getPsBrandId() {
        return psBrandId;
    }

    /**
     * Hands back the brand id list as stored, so mutations through it are shared with this DTO.
     */
    public List<Long> getPsBrandIds() {
        return psBrandIds;
    }

    public String getPsBrandCode() {
        return psBrandCode;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public String getPsBrandName() {
        return psBrandName;
    }

    public String getPsBrandLogo() {
        return psBrandLogo;
    }

    public String getPsSkuCode() {
        return psSkuCode;
    }

    public List<String> getPsSkuCodeList() {
        return psSkuCodeList;
    }

    public Boolean getPsSkuCodeUnion() {
        return psSkuCodeUnion;
    }

    public String getPsSpuType() {
        return psSpuType;
    }

    public String getPsSpuClassify() {
        return psSpuClassify;
    }

    public List<String> getPsSpuClassifyList() {
        return psSpuClassifyList;
    }

    public Long getPsSpuId() {
        return psSpuId;
    }

    public String getPsSpuCode() {
        return psSpuCode;
    }

    public List<String> getPsSpuCodeList() {
        return psSpuCodeList;
    }

    public Boolean getPsSpuCodeUnion() {
        return psSpuCodeUnion;
    }

    public String getPsSpuName() {
        return psSpuName;
    }

    public List<String> getPsSpuNameList() {
        return psSpuNameList;
    }

    public Boolean getPsSpuNameUnion() {
        return psSpuNameUnion;
    }

    public Long getPsSkuId() {
        return psSkuId;
    }

    public String getPsSkuName() {
        return psSkuName;
    }

    public List<String> getPsSkuNameList() {
        return psSkuNameList;
    }

    public Boolean getPsSkuNameUnion() {
        return psSkuNameUnion;
    }

    public String getPsBarCode() {
        return psBarCode;
    }

    public List<String> getPsBarCodeList() {
        return psBarCodeList;
    }

    public Boolean getPsBarCodeUnion() {
        return psBarCodeUnion;
    }

    public String getPsSpuInvoiceName() {
        return psSpuInvoiceName;
    }

    public String getIsGift() {
        return isGift;
    }

    public String getMcType() {
        return mcType;
    }

    /**
     * orderQty is an Integer, while settlementQty below is a BigDecimal. Code that compares the
     * two has to convert one of them.
     */
    public Integer getOrderQty() {
        return orderQty;
    }

    /**
     * Returns the BigDecimal as stored, with its scale intact. Quantities 2.0 and 2.00 therefore
     * stay distinct here and in hashCode.
     */
    public BigDecimal getSettlementQty() {
        return settlementQty;
    }

    public String getPsUnit() {
        return psUnit;
    }

    public BigDecimal getPsCounterPrice() {
        return psCounterPrice;
    }

    public BigDecimal getPsSupplyPrice() {
        return psSupplyPrice;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public Long getOcOrderInfoId() {
        return ocOrderInfoId;
    }

    public String getOcOrderInfoCode() {
        return ocOrderInfoCode;
    }

    public List<String> getOcOrderInfoCodeList() {
        return ocOrderInfoCodeList;
    }

    public Boolean getOcOrderInfoCodeUnion() {
        return ocOrderInfoCodeUnion;
    }

    public BigDecimal getSettlementPrice() {
        return settlementPrice;
    }

    public BigDecimal getOrderMoney() {
        return orderMoney;
    }

    public BigDecimal getSettlementMoney() {
        return settlementMoney;
    }

    public BigDecimal getBeforeDiscountMoney() {
        return beforeDiscountMoney;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public BigDecimal getRedDeductibleMoney() {
        return redDeductibleMoney;
    }

    public BigDecimal getNotRedDeductibleMoney() {
        return notRedDeductibleMoney;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * List of currencies with no Union flag, as the field's own comment notes.
     */
    public List<String> getCurrencyStr() {
        return currencyStr;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public Long getOrgSalesmanId() {
        return orgSalesmanId;
    }

    public String getOrgSalesmanThirdCode() {
        return orgSalesmanThirdCode;
    }

    public String getOrgSalesmanName() {
        return orgSalesmanName;
    }

    public Long getOrgSalesmanDeptId() {
        return orgSalesmanDeptId;
    }

    public List<Long> getOrgSalesmanDeptIdStr() {
        return orgSalesmanDeptIdStr;
    }

    public String getOrgSalesmanDeptThirdCode() {
        return orgSalesmanDeptThirdCode;
    }

    public String getOrgSalesmanDeptName() {
        return orgSalesmanDeptName;
    }

    public Long getOrgSalesmanCauseDeptId() {
        return orgSalesmanCauseDeptId;
    }

    public List<Long> getOrgSalesmanCauseDeptIdStr() {
        return orgSalesmanCauseDeptIdStr;
    }

    public String getOrgSalesmanCauseDeptThirdCode() {
        return orgSalesmanCauseDeptThirdCode;
    }

    public String getOrgSalesmanCauseDeptName() {
        return orgSalesmanCauseDeptName;
    }

    public Long getMdmBelongCompanyId() {
        return mdmBelongCompanyId;
    }

    public List<Long> getMdmBelongCompanyIdStr() {
        return mdmBelongCompanyIdStr;
    }

    public String getMdmBelongCompanyName() {
        return mdmBelongCompanyName;
    }

    public String getIsAfterSale() {
        return isAfterSale;
    }

    public BigDecimal getPsCostPrice() {
        return psCostPrice;
    }

    public BigDecimal getPsCostMoney() {
        return psCostMoney;
    }

    public String getCostCurrency() {
        return costCurrency;
    }

    public BigDecimal getYetInvoiceMoney() {
        return yetInvoiceMoney;
    }

    public Long getFcOutputInvoiceId() {
        return fcOutputInvoiceId;
    }

    public BigDecimal getNotInvoiceMoney() {
        return notInvoiceMoney;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public List<String> getInvoiceStatusStr() {
        return invoiceStatusStr;
    }

    public BigDecimal getYetReceiveMoney() {
        return yetReceiveMoney;
    }

    public BigDecimal getNotReceiveMoney() {
        return notReceiveMoney;
    }

    public String getOfficialReceiptStatus() {
        return officialReceiptStatus;
    }

    public Long getFcArRegisterId() {
        return fcArRegisterId;
    }

    public String getFcOutputInvoiceNo() {
        return fcOutputInvoiceNo;
    }

    public Long getFcArExpenseId() {
        return fcArExpenseId;
    }

    /**
     * Integer rather than Boolean, so callers compare it against numeric values, and null means
     * not set.
     */
    public Integer getIsAllArExpense() {
        return isAllArExpense;
    }

    public List<Long> getFcArExpenseIdList() {
        return fcArExpenseIdList;
    }

    public List<Long> getFcArExpenseInternalIdList() {
        return fcArExpenseInternalIdList;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getCreateTimeStart() {
        return createTimeStart;
    }

    public Date getCreateTimeEnd() {
        return createTimeEnd;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Date getUpdateTimeStart() {
        return updateTimeStart;
    }

    public Date getUpdateTimeEnd() {
        return updateTimeEnd;
    }

    public BigDecimal getInvoiceUnitPrice() {
        return invoiceUnitPrice;
    }

    public BigDecimal getInvoiceNum() {
        return invoiceNum;
    }

    public String getInvoiceItemName() {
        return invoiceItemName;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public BigDecimal getInvoiceMoney() {
        return invoiceMoney;
    }

    public String getTaxpayerIdentificationNo() {
        return taxpayerIdentificationNo;
    }

    public List<String> getTaxpayerIdentificationNoList() {
        return taxpayerIdentificationNoList;
    }

    public Boolean getTaxpayerIdentificationNoUnion() {
        return taxpayerIdentificationNoUnion;
    }

    public Date getInvoiceDateStart() {
        return invoiceDateStart;
    }

    public Date getInvoiceDateEnd() {
        return invoiceDateEnd;
    }

    public BigDecimal getInvoiceMoneyMin() {
        return invoiceMoneyMin;
    }

    public BigDecimal getInvoiceMoneyMax() {
        return invoiceMoneyMax;
    }

    public String getBlueInvoiceCode() {
        return blueInvoiceCode;
    }

    public List<String> getBlueInvoiceCodeList() {
        return blueInvoiceCodeList;
    }

    public Boolean getBlueInvoiceCodeUnion() {
        return blueInvoiceCodeUnion;
    }

    public String getBlueInvoiceNo() {
        return blueInvoiceNo;
    }

    public List<String> getBlueInvoiceNoList() {
        return blueInvoiceNoList;
    }

    public Boolean getBlueInvoiceNoUnion() {
        return blueInvoiceNoUnion;
    }

    public String getCode() {
        return code;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public Boolean getCodeUnion() {
        return codeUnion;
    }

    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public String getInvoicePhone() {
        return invoicePhone;
    }

    public String getBank() {
        return bank;
    }

    /**
     * Same as invoiceAddress: the value comes back unchanged, whatever form it was stored in.
     */
    public String getBankAccount() {
        return bankAccount;
    }

    public String getEmail() {
        return email;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getRemark() {
        return remark;
    }

    public String getNnMsg() {
        return nnMsg;
    }

    public String getPsSkuSpecValue() {
        return psSkuSpecValue;
    }

    public String getMdmTaxCode() {
        return mdmTaxCode;
    }

    public BigDecimal getNowInvoiceMoney() {
        return nowInvoiceMoney;
    }

    public String getPayer() {
        return payer;
    }

    public String getPayerType() {
        return payerType;
    }

    public String getPsSkuWmsThirdPlatformCode() {
        return psSkuWmsThirdPlatformCode;
    }

    public List<String> getPsSkuWmsThirdPlatformCodeList() {
        return psSkuWmsThirdPlatformCodeList;
    }

    public Boolean getPsSkuWmsThirdPlatformCodeUnion() {
        return psSkuWmsThirdPlatformCodeUnion;
    }

    /**
     * The getters for the *Sum totals return stored values and do no summing.
     */
    public BigDecimal getInvoiceMoneySum() {
        return invoiceMoneySum;
    }

    public BigDecimal getNowInvoiceMoneySum() {
        return nowInvoiceMoneySum;
    }

    public BigDecimal getSettlementMoneySum() {
        return settlementMoneySum;
    }

    public BigDecimal getSettlementQtySum() {
        return settlementQtySum;
    }

    public BigDecimal getInvoiceNumSum() {
        return invoiceNumSum;
    }

    public String getSalesBillCode() {
        return salesBillCode;
    }

    public List<String> getSalesBillCodeList() {
        return salesBillCodeList;
    }

    public Boolean getSalesBillCodeUnion() {
        return salesBillCodeUnion;
    }

    public String getRedInvoiceType() {
        return redInvoiceType;
    }

    /**
     * Returns the labelled text form of the red-reversal type, the one tied to header order 62.
     */
    public String getRedInvoiceTypeStr() {
        return redInvoiceTypeStr;
    }

    public List<String> getRedInvoiceTypeList() {
        return redInvoiceTypeList;
    }

    public List<Long> getMdmExpenseIds() {
        return mdmExpenseIds;
    }

    public List<String> getOrgSalesmanNameList() {
        return orgSalesmanNameList;
    }

    public Boolean getOrgSalesmanNameUnion() {
        return orgSalesmanNameUnion;
    }

    public Date getStartBillDate() {
        return startBillDate;
    }

    public Date getEndBillDate() {
        return endBillDate;
    }

    public String getActualSingle() {
        return actualSingle;
    }

    public Long getActualSingleId() {
        return actualSingleId;
    }

    public String getActualSingleType() {
        return actualSingleType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    /**
     * Returns the Integer list used for multi-value filtering on the internal flag, as the same
     * reference.
     */
    public List<Integer> getIsInternalList() {
        return isInternalList;
    }

    public Integer getIsInternal() {
        return isInternal;
    }

    public String getIsInternalStr() {
        return isInternalStr;
    }

    public Long getSaleCompanyId() {
        return saleCompanyId;
    }

    public String getSaleCompanyName() {
        return saleCompanyName;
    }

    public Long getSupplyCompanyId() {
        return supplyCompanyId;
    }

    public String getSupplyCompanyName() {
        return supplyCompanyName;
    }

    public BigDecimal getCounterAmount() {
        return counterAmount;
    }

    /**
     * Explicit setters start here and assign the argument directly. They run from pageIndex
     * through invoiceHeadNameList in declaration order.
     */
    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * show through getIds.
     */
    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * Stores the list as given, whether it is null or empty. Nothing here turns an empty list into
     * null or the reverse.
     */
    public void setBillNoList(List<String> billNoList) {
        this.billNoList = billNoList;
    }

    /**
     * Accepts null, true or false. Each gives a different hashCode contribution: 43, 1231 or 1237.
     */
    public void setBillNoUnion(Boolean billNoUnion) {
        this.billNoUnion = billNoUnion;
    }

    public void setSourceBillId(Long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public void setSourceBillNoList(List<String> sourceBillNoList) {
        this.sourceBillNoList = sourceBillNoList;
    }

    public void setSourceBillNoUnion(Boolean sourceBillNoUnion) {
        this.sourceBillNoUnion = sourceBillNoUnion;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSourceBill(String sourceBill) {
        this.sourceBill = sourceBill;
    }

    public void setSourceBillStr(List<String> sourceBillStr) {
        this.sourceBillStr = sourceBillStr;
    }

    public void setSourceBillType(String sourceBillType) {
        this.sourceBillType = sourceBillType;
    }

    public void setSourceBillTypeStr(List<String> sourceBillTypeStr) {
        this.sourceBillTypeStr = sourceBillTypeStr;
    }

    public void setInvoiceHeadName(String invoiceHeadName) {
        this.invoiceHeadName = invoiceHeadName;
    }

    public void setInvoiceHeadNameList(List<String> invoiceHeadNameList) {
        this.invoiceHeadNameList = invoiceHeadNameList;
    }


    public void setBlueInvoiceNoList(final List<String> blueInvoiceNoList) {
        this.blueInvoiceNoList = blueInvoiceNoList;
    }

    public void setBlueInvoiceNoUnion(final Boolean blueInvoiceNoUnion) {
        this.blueInvoiceNoUnion = blueInvoiceNoUnion;
    }

    /**
     * Sets the field that has header order 1.
     */
    public void setCode(final String code) {
        this.code = code;
    }

    public void setCodeList(final List<String> codeList) {
        this.codeList = codeList;
    }

    public void setCodeUnion(final Boolean codeUnion) {
        this.codeUnion = codeUnion;
    }

    public void setInvoiceAddress(final String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public void setInvoicePhone(final String invoicePhone) {
        this.invoicePhone = invoicePhone;
    }

    public void setBank(final String bank) {
        this.bank = bank;
    }

    public void setBankAccount(final String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setReceiverName(final String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(final String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReceiverAddress(final String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setNnMsg(final String nnMsg) {
        this.nnMsg = nnMsg;
    }

    public void setPsSkuSpecValue(final String psSkuSpecValue) {
        this.psSkuSpecValue = psSkuSpecValue;
    }

    public void setMdmTaxCode(final String mdmTaxCode) {
        this.mdmTaxCode = mdmTaxCode;
    }

    /**
     * nowInvoiceMoney has a header, at order 45.
     */
    public void setNowInvoiceMoney(final BigDecimal nowInvoiceMoney) {
        this.nowInvoiceMoney = nowInvoiceMoney;
    }

    public void setPayer(final String payer) {
        this.payer = payer;
    }

    public void setPayerType(final String payerType) {
        this.payerType = payerType;
    }

    public void setPsSkuWmsThirdPlatformCode(final String psSkuWmsThirdPlatformCode) {
        this.psSkuWmsThirdPlatformCode = psSkuWmsThirdPlatformCode;
    }

    public void setPsSkuWmsThirdPlatformCodeList(final List<String> psSkuWmsThirdPlatformCodeList) {
        this.psSkuWmsThirdPlatformCodeList = psSkuWmsThirdPlatformCodeList;
    }

    public void setPsSkuWmsThirdPlatformCodeUnion(final Boolean psSkuWmsThirdPlatformCodeUnion) {
        this.psSkuWmsThirdPlatformCodeUnion = psSkuWmsThirdPlatformCodeUnion;
    }

    /**
     * Stores the total as given. Nothing checks that it equals the sum of any row values.
     */
    public void setInvoiceMoneySum(final BigDecimal invoiceMoneySum) {
        this.invoiceMoneySum = invoiceMoneySum;
    }

    public void setNowInvoiceMoneySum(final BigDecimal nowInvoiceMoneySum) {
        this.nowInvoiceMoneySum = nowInvoiceMoneySum;
    }

    public void setSettlementMoneySum(final BigDecimal settlementMoneySum) {
        this.settlementMoneySum = settlementMoneySum;
    }

    public void setSettlementQtySum(final BigDecimal settlementQtySum) {
        this.settlementQtySum = settlementQtySum;
    }

    public void setInvoiceNumSum(final BigDecimal invoiceNumSum) {
        this.invoiceNumSum = invoiceNumSum;
    }

    /**
     * Sets the field that has header order 10.
     */
    public void setSalesBillCode(final String salesBillCode) {
        this.salesBillCode = salesBillCode;
    }

    public void setSalesBillCodeList(final List<String> salesBillCodeList) {
        this.salesBillCodeList = salesBillCodeList;
    }

    public void setSalesBillCodeUnion(final Boolean salesBillCodeUnion) {
        this.salesBillCodeUnion = salesBillCodeUnion;
    }

    public void setRedInvoiceType(final String redInvoiceType) {
        this.redInvoiceType = redInvoiceType;
    }

    /**
     * Sets the labelled text form of the red-reversal type. redInvoiceType, the raw value, is set
     * independently.
     */
    public void setRedInvoiceTypeStr(final String redInvoiceTypeStr) {
        this.redInvoiceTypeStr = redInvoiceTypeStr;
    }

    public void setRedInvoiceTypeList(final List<String> redInvoiceTypeList) {
        this.redInvoiceTypeList = redInvoiceTypeList;
    }

    public void setMdmExpenseIds(final List<Long> mdmExpenseIds) {
        this.mdmExpenseIds = mdmExpenseIds;
    }

    public void setOrgSalesmanNameList(final List<String> orgSalesmanNameList) {
        this.orgSalesmanNameList = orgSalesmanNameList;
    }

    public void setOrgSalesmanNameUnion(final Boolean orgSalesmanNameUnion) {
        this.orgSalesmanNameUnion = orgSalesmanNameUnion;
    }

    /**
     * Start bound stored without any comparison to endBillDate.
     */
    public void setStartBillDate(final Date startBillDate) {
        this.startBillDate = startBillDate;
    }

    public void setEndBillDate(final Date endBillDate) {
        this.endBillDate = endBillDate;
    }

    public void setActualSingle(final String actualSingle) {
        this.actualSingle = actualSingle;
    }

    public void setActualSingleId(final Long actualSingleId) {
        this.actualSingleId = actualSingleId;
    }

    public void setActualSingleType(final String actualSingleType) {
        this.actualSingleType = actualSingleType;
    }

    public void setOrderSource(final String orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * isInternalList filters on several Integer values, isInternal holds a single value, and
     * isInternalStr is the text form that has header order 66.
     */
    public void setIsInternalList(final List<Integer> isInternalList) {
        this.isInternalList = isInternalList;
    }

    public void setIsInternal(final Integer isInternal) {
        this.isInternal = isInternal;
    }

    public void setIsInternalStr(final String isInternalStr) {
        this.isInternalStr = isInternalStr;
    }

    /**
     * The id and name setters for a company are separate calls, so a caller that sets only one
     * leaves the other as it was.
     */
    public void setSaleCompanyId(final Long saleCompanyId) {
        this.saleCompanyId = saleCompanyId;
    }

    public void setSaleCompanyName(final String saleCompanyName) {
        this.saleCompanyName = saleCompanyName;
    }

    public void setSupplyCompanyId(final Long supplyCompanyId) {
        this.supplyCompanyId = supplyCompanyId;
    }

    public void setSupplyCompanyName(final String supplyCompanyName) {
        this.supplyCompanyName = supplyCompanyName;
    }

    /**
     * Last explicit setter. counterAmount is a stored total and is not computed from any other
     * field here.
     */
    public void setCounterAmount(final BigDecimal counterAmount) {
        this.counterAmount = counterAmount;
    }

    /**
     * The result begins with the class name and lists name=value pairs in declaration order. A
     * null prints as "null", and a list prints in its own form, for example ids=[1, 2].
     */
    @Override
    public String toString() {
        // toString prints every field declared in this class, none inherited from PageParam, so
        // adding a field here means adding it to this method to keep log output complete.
        return "FcOutputInvoiceExpenseDetailDTO(pageIndex=" + getPageIndex() + ", id=" + getId() + ", ids="
                + getIds() + ", billNo=" + getBillNo() + ", billNoList=" + getBillNoList() + ", billNoUnion="
                + getBillNoUnion() + ", sourceBillId=" + getSourceBillId() + ", sourceBillNo=" + getSourceBillNo()
                + ", sourceBillNoList=" + getSourceBillNoList() + ", sourceBillNoUnion=" + getSourceBillNoUnion()
                + ", orderType=" + getOrderType() + ", sourceBill=" + getSourceBill() + ", sourceBillStr="
                + getSourceBillStr() + ", sourceBillType=" + getSourceBillType() + ", sourceBillTypeStr="
                + getSourceBillTypeStr() + ", invoiceHeadName=" + getInvoiceHeadName() + ", invoiceHeadNameList="
                + getInvoiceHeadNameList() + ", invoiceHeadNameUnion=" + getInvoiceHeadNameUnion() + ", invoiceType="
                + getInvoiceType() + ", invoiceHead=" + getInvoiceHead() + ", invoiceTitle=" + getInvoiceTitle()
                + ", invoiceLine=" + getInvoiceLine() + ", invoiceLineStr=" + getInvoiceLineStr()
                + ", invoiceTitleType=" + getInvoiceTitleType() + ", invoiceNo=" + getInvoiceNo() + ", invoiceNoList="
                + getInvoiceNoList() + ", invoiceNoUnion=" + getInvoiceNoUnion() + ", invoiceCode=" + getInvoiceCode()
                + ", invoiceCodeList=" + getInvoiceCodeList() + ", invoiceCodeUnion=" + getInvoiceCodeUnion()
                + ", billDate=" + getBillDate() + ", checkTime=" + getCheckTime() + ", settlementType="
                + getSettlementType() + ", settlementTypeStr=" + getSettlementTypeStr() + ", settlementWay="
                + getSettlementWay() + ", settlementCode=" + getSettlementCode() + ", settlementCodeList="
                + getSettlementCodeList() + ", settlementCodeUnion=" + getSettlementCodeUnion() + ", settlementName="
                + getSettlementName() + ", settlementNameList=" + getSettlementNameList() + ", settlementNameUnion="
                + getSettlementNameUnion() + ", settlementId=" + getSettlementId() + ", mdmExpenseTaxRate="
                + getMdmExpenseTaxRate() + ", mdmExpenseName=" + getMdmExpenseName() + ", mdmExpenseCode="
                + getMdmExpenseCode() + ", mdmExpenseId=" + getMdmExpenseId() + ", psBrandId=" + getPsBrandId()
                + ", psBrandIds=" + getPsBrandIds() + ", psBrandCode=" + getPsBrandCode() + ", invoiceDate="
                + getInvoiceDate() + ", psBrandName=" + getPsBrandName() + ", psBrandLogo=" + getPsBrandLogo()
                + ", psSkuCode=" + getPsSkuCode() + ", psSkuCodeList=" + getPsSkuCodeList() + ", psSkuCodeUnion="
                + getPsSkuCodeUnion() + ", psSpuType=" + getPsSpuType() + ", psSpuClassify=" + getPsSpuClassify()
                + ", psSpuClassifyList=" + getPsSpuClassifyList() + ", psSpuId=" + getPsSpuId() + ", psSpuCode="
                + getPsSpuCode() + ", psSpuCodeList=" + getPsSpuCodeList() + ", psSpuCodeUnion=" + getPsSpuCodeUnion()
                + ", psSpuName=" + getPsSpuName() + ", psSpuNameList=" + getPsSpuNameList() + ", psSpuNameUnion="
                + getPsSpuNameUnion() + ", psSkuId=" + getPsSkuId() + ", psSkuName=" + getPsSkuName()
                + ", psSkuNameList=" + getPsSkuNameList() + ", psSkuNameUnion=" + getPsSkuNameUnion() + ", psBarCode="
                + getPsBarCode() + ", psBarCodeList=" + getPsBarCodeList() + ", psBarCodeUnion=" + getPsBarCodeUnion()
                + ", psSpuInvoiceName=" + getPsSpuInvoiceName() + ", isGift=" + getIsGift() + ", mcType=" + getMcType()
                + ", orderQty=" + getOrderQty() + ", settlementQty=" + getSettlementQty() + ", psUnit=" + getPsUnit()
                + ", psCounterPrice=" + getPsCounterPrice() + ", psSupplyPrice=" + getPsSupplyPrice() + ", discount="
                + getDiscount() + ", ocOrderInfoId=" + getOcOrderInfoId() + ", ocOrderInfoCode=" + getOcOrderInfoCode()
                + ", ocOrderInfoCodeList=" + getOcOrderInfoCodeList() + ", ocOrderInfoCodeUnion="
                + getOcOrderInfoCodeUnion() + ", settlementPrice=" + getSettlementPrice() + ", orderMoney="
                + getOrderMoney() + ", settlementMoney=" + getSettlementMoney() + ", beforeDiscountMoney="
                + getBeforeDiscountMoney() + ", discountMoney=" + getDiscountMoney() + ", redDeductibleMoney="
                + getRedDeductibleMoney() + ", notRedDeductibleMoney=" + getNotRedDeductibleMoney() + ", currency="
                + getCurrency() + ", currencyStr=" + getCurrencyStr() + ", refundType=" + getRefundType()
                + ", checkStatus=" + getCheckStatus() + ", orgSalesmanId=" + getOrgSalesmanId()
                + ", orgSalesmanThirdCode=" + getOrgSalesmanThirdCode() + ", orgSalesmanName=" + getOrgSalesmanName()
                + ", orgSalesmanDeptId="
                + getOrgSalesmanDeptId() + ", orgSalesmanDeptIdStr=" + getOrgSalesmanDeptIdStr()
                + ", orgSalesmanDeptThirdCode=" + getOrgSalesmanDeptThirdCode() + ", orgSalesmanDeptName="
                + getOrgSalesmanDeptName() + ", orgSalesmanCauseDeptId=" + getOrgSalesmanCauseDeptId()
                + ", orgSalesmanCauseDeptIdStr=" + getOrgSalesmanCauseDeptIdStr() + ", orgSalesmanCauseDeptThirdCode="
                + getOrgSalesmanCauseDeptThirdCode() + ", orgSalesmanCauseDeptName=" + getOrgSalesmanCauseDeptName()
                + ", mdmBelongCompanyId=" + getMdmBelongCompanyId() + ", mdmBelongCompanyIdStr="
                + getMdmBelongCompanyIdStr() + ", mdmBelongCompanyName=" + getMdmBelongCompanyName() + ", isAfterSale="
                + getIsAfterSale() + ", psCostPrice=" + getPsCostPrice() + ", psCostMoney=" + getPsCostMoney()
                + ", costCurrency=" + getCostCurrency() + ", yetInvoiceMoney=" + getYetInvoiceMoney()
                + ", fcOutputInvoiceId=" + getFcOutputInvoiceId() + ", notInvoiceMoney=" + getNotInvoiceMoney()
                + ", invoiceStatus=" + getInvoiceStatus() + ", invoiceStatusStr=" + getInvoiceStatusStr()
                + ", yetReceiveMoney=" + getYetReceiveMoney() + ", notReceiveMoney=" + getNotReceiveMoney()
                + ", officialReceiptStatus=" + getOfficialReceiptStatus() + ", fcArRegisterId=" + getFcArRegisterId()
                + ", fcOutputInvoiceNo=" + getFcOutputInvoiceNo() + ", fcArExpenseId=" + getFcArExpenseId()
                + ", isAllArExpense=" + getIsAllArExpense() + ", fcArExpenseIdList=" + getFcArExpenseIdList()
                + ", fcArExpenseInternalIdList=" + getFcArExpenseInternalIdList() + ", createUserName="
                + getCreateUserName() + ", createTime=" + getCreateTime() + ", createTimeStart=" + getCreateTimeStart()
                + ", createTimeEnd=" + getCreateTimeEnd() + ", updateUserName=" + getUpdateUserName() + ", updateTime="
                + getUpdateTime() + ", updateTimeStart=" + getUpdateTimeStart() + ", updateTimeEnd="
                + getUpdateTimeEnd() + ", invoiceUnitPrice=" + getInvoiceUnitPrice() + ", invoiceNum=" + getInvoiceNum()
                + ", invoiceItemName=" + getInvoiceItemName() + ", taxRate=" + getTaxRate() + ", taxCode="
                + getTaxCode() + ", invoiceMoney=" + getInvoiceMoney() + ", taxpayerIdentificationNo="
                + getTaxpayerIdentificationNo() + ", taxpayerIdentificationNoList=" + getTaxpayerIdentificationNoList()
                + ", taxpayerIdentificationNoUnion=" + getTaxpayerIdentificationNoUnion() + ", invoiceDateStart="
                + getInvoiceDateStart() + ", invoiceDateEnd=" + getInvoiceDateEnd() + ", invoiceMoneyMin="
                + getInvoiceMoneyMin() + ", invoiceMoneyMax=" + getInvoiceMoneyMax() + ", blueInvoiceCode="
                + getBlueInvoiceCode() + ", blueInvoiceCodeList=" + getBlueInvoiceCodeList() + ", blueInvoiceCodeUnion="
                + getBlueInvoiceCodeUnion() + ", blueInvoiceNo=" + getBlueInvoiceNo() + ", blueInvoiceNoList="
                + getBlueInvoiceNoList() + ", blueInvoiceNoUnion=" + getBlueInvoiceNoUnion() + ", code=" + getCode()
                + ", codeList=" + getCodeList() + ", codeUnion=" + getCodeUnion() + ", invoiceAddress="
                + getInvoiceAddress() + ", invoicePhone=" + getInvoicePhone() + ", bank=" + getBank() + ", bankAccount="
                + getBankAccount() + ", email=" + getEmail() + ", receiverName=" + getReceiverName()
                + ", receiverPhone=" + getReceiverPhone() + ", receiverAddress=" + getReceiverAddress() + ", remark="
                + getRemark() + ", nnMsg=" + getNnMsg() + ", psSkuSpecValue=" + getPsSkuSpecValue() + ", mdmTaxCode="
                + getMdmTaxCode() + ", nowInvoiceMoney=" + getNowInvoiceMoney() + ", payer=" + getPayer()
                + ", payerType=" + getPayerType() + ", psSkuWmsThirdPlatformCode=" + getPsSkuWmsThirdPlatformCode()
                + ", psSkuWmsThirdPlatformCodeList=" + getPsSkuWmsThirdPlatformCodeList()
                + ", psSkuWmsThirdPlatformCodeUnion=" + getPsSkuWmsThirdPlatformCodeUnion() + ", invoiceMoneySum="
                + getInvoiceMoneySum() + ", nowInvoiceMoneySum=" + getNowInvoiceMoneySum() + ", settlementMoneySum="
                + getSettlementMoneySum() + ", settlementQtySum=" + getSettlementQtySum() + ", invoiceNumSum="
                + getInvoiceNumSum() + ", salesBillCode=" + getSalesBillCode() + ", salesBillCodeList="
                + getSalesBillCodeList() + ", salesBillCodeUnion=" + getSalesBillCodeUnion() + ", redInvoiceType="
                + getRedInvoiceType() + ", redInvoiceTypeStr=" + getRedInvoiceTypeStr() + ", redInvoiceTypeList="
                + getRedInvoiceTypeList() + ", mdmExpenseIds=" + getMdmExpenseIds() + ", orgSalesmanNameList="
                + getOrgSalesmanNameList() + ", orgSalesmanNameUnion=" + getOrgSalesmanNameUnion() + ", startBillDate="
                + getStartBillDate() + ", endBillDate=" + getEndBillDate() + ", actualSingle=" + getActualSingle()
                + ", actualSingleId=" + getActualSingleId() + ", actualSingleType=" + getActualSingleType()
                + ", orderSource=" + getOrderSource() + ", isInternalList=" + getIsInternalList() + ", isInternal="
                + getIsInternal() + ", isInternalStr=" + getIsInternalStr()
                + ", saleCompanyId=" + getSaleCompanyId() + ", saleCompanyName=" + getSaleCompanyName()
                + ", supplyCompanyId=" + getSupplyCompanyId() + ", supplyCompanyName=" + getSupplyCompanyName()
                + ", counterAmount=" + getCounterAmount() + ")";
    }

    /**
     * Builds the hash by starting from PageParam's hash and folding in this class's fields one at
     * a time. Each step multiplies by 59 and adds the field's hash, or adds 43 when the field is
     * null. Integer, Long and Boolean fields are folded first and the String, List, Date and
     * BigDecimal fields after them, so reordering lines changes the resulting numbers.
     */
    @Override
    public int hashCode() {
        // Multiplier applied before each field is added. int arithmetic wraps silently on
        // overflow, which is harmless for a hash.
        final int PRIME = 59;
        // PageParam's own hashCode is the seed, so fields kept in PageParam affect the result only
        // through this call.
        int result = super.hashCode();
        // Worked example: a seed of 1 with pageIndex null gives 1*59+43 = 102.
        Object $pageIndex = getPageIndex();
        result = result * PRIME + ($pageIndex == null ? 43 : $pageIndex.hashCode());
        // Continuing the example, id = 5L hashes to 5, so the running value becomes 102*59+5 =
        // 6023.
        Object $id = getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        // Boolean.hashCode gives 1231 for true and 1237 for false, and the null case adds 43. Each
        // state of the flag therefore yields a different hash.
        Object $billNoUnion = getBillNoUnion();
        result = result * PRIME + ($billNoUnion == null ? 43 : $billNoUnion.hashCode());
        Object $sourceBillId = getSourceBillId();
        result = result * PRIME + ($sourceBillId == null ? 43 : $sourceBillId.hashCode());
        Object $sourceBillNoUnion = getSourceBillNoUnion();
        result = result * PRIME + ($sourceBillNoUnion == null ? 43 : $sourceBillNoUnion.hashCode());
        Object $invoiceHeadNameUnion = getInvoiceHeadNameUnion();
        result = result * PRIME + ($invoiceHeadNameUnion == null ? 43 : $invoiceHeadNameUnion.hashCode());
        Object $invoiceNoUnion = getInvoiceNoUnion();
        result = result * PRIME + ($invoiceNoUnion == null ? 43 : $invoiceNoUnion.hashCode());
        Object $invoiceCodeUnion = getInvoiceCodeUnion();
        result = result * PRIME + ($invoiceCodeUnion == null ? 43 : $invoiceCodeUnion.hashCode());
        Object $settlementCodeUnion = getSettlementCodeUnion();
        result = result * PRIME + ($settlementCodeUnion == null ? 43 : $settlementCodeUnion.hashCode());
        Object $settlementNameUnion = getSettlementNameUnion();
        result = result * PRIME + ($settlementNameUnion == null ? 43 : $settlementNameUnion.hashCode());
        // Long ids hash by folding the high and low 32 bits together. A small id such as 9
        // contributes just 9.
        Object $settlementId = getSettlementId();
        result = result * PRIME + ($settlementId == null ? 43 : $settlementId.hashCode());
        Object $mdmExpenseId = getMdmExpenseId();
        result = result * PRIME + ($mdmExpenseId == null ? 43 : $mdmExpenseId.hashCode());
        Object $psBrandId = getPsBrandId();
        result = result * PRIME + ($psBrandId == null ? 43 : $psBrandId.hashCode());
        Object $psSkuCodeUnion = getPsSkuCodeUnion();
        result = result * PRIME + ($psSkuCodeUnion == null ? 43 : $psSkuCodeUnion.hashCode());
        Object $psSpuId = getPsSpuId();
        result = result * PRIME + ($psSpuId == null ? 43 : $psSpuId.hashCode());
        Object $psSpuCodeUnion = getPsSpuCodeUnion();
        result = result * PRIME + ($psSpuCodeUnion == null ? 43 : $psSpuCodeUnion.hashCode());
        Object $psSpuNameUnion = getPsSpuNameUnion();
        result = result * PRIME + ($psSpuNameUnion == null ? 43 : $psSpuNameUnion.hashCode());
        Object $psSkuId = getPsSkuId();
        result = result * PRIME + ($psSkuId == null ? 43 : $psSkuId.hashCode());
        Object $psSkuNameUnion = getPsSkuNameUnion();
        result = result * PRIME + ($psSkuNameUnion == null ? 43 : $psSkuNameUnion.hashCode());
        Object $psBarCodeUnion = getPsBarCodeUnion();
        result = result * PRIME + ($psBarCodeUnion == null ? 43 : $psBarCodeUnion.hashCode());
        // Integer.hashCode is the value itself, so orderQty 3 adds 3 after the multiply.
        Object $orderQty = getOrderQty();
        result = result * PRIME + ($orderQty == null ? 43 : $orderQty.hashCode());
        Object $ocOrderInfoId = getOcOrderInfoId();
        result = result * PRIME + ($ocOrderInfoId == null ? 43 : $ocOrderInfoId.hashCode());
        Object $ocOrderInfoCodeUnion = getOcOrderInfoCodeUnion();
        result = result * PRIME + ($ocOrderInfoCodeUnion == null ? 43 : $ocOrderInfoCodeUnion.hashCode());
        Object $orgSalesmanId = getOrgSalesmanId();
        result = result * PRIME + ($orgSalesmanId == null ? 43 : $orgSalesmanId.hashCode());
        Object $orgSalesmanDeptId = getOrgSalesmanDeptId();
        result = result * PRIME + ($orgSalesmanDeptId == null ? 43 : $orgSalesmanDeptId.hashCode());
        Object $orgSalesmanCauseDeptId = getOrgSalesmanCauseDeptId();
        result = result * PRIME + ($orgSalesmanCauseDeptId == null ? 43 : $orgSalesmanCauseDeptId.hashCode());
        Object $mdmBelongCompanyId = getMdmBelongCompanyId();
        result = result * PRIME + ($mdmBelongCompanyId == null ? 43 : $mdmBelongCompanyId.hashCode());
        Object $fcOutputInvoiceId = getFcOutputInvoiceId();
        result = result * PRIME + ($fcOutputInvoiceId == null ? 43 : $fcOutputInvoiceId.hashCode());
        Object $fcArRegisterId = getFcArRegisterId();
        result = result * PRIME + ($fcArRegisterId == null ? 43 : $fcArRegisterId.hashCode());
        Object $fcArExpenseId = getFcArExpenseId();
        result = result * PRIME + ($fcArExpenseId == null ? 43 : $fcArExpenseId.hashCode());
        // isAllArExpense is an Integer, so it sits with the boxed group even though the flags near
        // it are Booleans.
        Object $isAllArExpense = getIsAllArExpense();
        result = result * PRIME + ($isAllArExpense == null ? 43 : $isAllArExpense.hashCode());
        Object $taxpayerIdentificationNoUnion = getTaxpayerIdentificationNoUnion();
        result = result * PRIME + ($taxpayerIdentificationNoUnion == null ? 43 : $taxpayerIdentificationNoUnion.hashCode());
        Object $blueInvoiceCodeUnion = getBlueInvoiceCodeUnion();
        result = result * PRIME + ($blueInvoiceCodeUnion == null ? 43 : $blueInvoiceCodeUnion.hashCode());
        Object $blueInvoiceNoUnion = getBlueInvoiceNoUnion();
        result = result * PRIME + ($blueInvoiceNoUnion == null ? 43 : $blueInvoiceNoUnion.hashCode());
        Object $codeUnion = getCodeUnion();
        result = result * PRIME + ($codeUnion == null ? 43 : $codeUnion.hashCode());
        Object $psSkuWmsThirdPlatformCodeUnion = getPsSkuWmsThirdPlatformCodeUnion();
        // Same fold as the other lines, split over two lines only because the name is long.
        result = result * PRIME
                + ($psSkuWmsThirdPlatformCodeUnion == null ? 43 : $psSkuWmsThirdPlatformCodeUnion.hashCode());
        Object $salesBillCodeUnion = getSalesBillCodeUnion();
        result = result * PRIME + ($salesBillCodeUnion == null ? 43 : $salesBillCodeUnion.hashCode());
        Object $orgSalesmanNameUnion = getOrgSalesmanNameUnion();
        result = result * PRIME + ($orgSalesmanNameUnion == null ? 43 : $orgSalesmanNameUnion.hashCode());
        Object $actualSingleId = getActualSingleId();
        result = result * PRIME + ($actualSingleId == null ? 43 : $actualSingleId.hashCode());
        Object $isInternal = getIsInternal();
        result = result * PRIME + ($isInternal == null ? 43 : $isInternal.hashCode());
        Object $saleCompanyId = getSaleCompanyId();
        result = result * PRIME + ($saleCompanyId == null ? 43 : $saleCompanyId.hashCode());
        Object $supplyCompanyId = getSupplyCompanyId();
        result = result * PRIME + ($supplyCompanyId == null ? 43 : $supplyCompanyId.hashCode());
        // The second group starts here. A List's hash depends on element order, so ids [1, 2] and
        // [2, 1] give different results.
        Object $ids = getIds();
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        Object $billNo = getBillNo();
        result = result * PRIME + ($billNo == null ? 43 : $billNo.hashCode());
        Object $billNoList = getBillNoList();
        result = result * PRIME + ($billNoList == null ? 43 : $billNoList.hashCode());
        Object $sourceBillNo = getSourceBillNo();
        result = result * PRIME + ($sourceBillNo == null ? 43 : $sourceBillNo.hashCode());
        Object $sourceBillNoList = getSourceBillNoList();
        result = result * PRIME + ($sourceBillNoList == null ? 43 : $sourceBillNoList.hashCode());
        Object $orderType = getOrderType();
        result = result * PRIME + ($orderType == null ? 43 : $orderType.hashCode());
        Object $sourceBill = getSourceBill();
        result = result * PRIME + ($sourceBill == null ? 43 : $sourceBill.hashCode());
        Object $sourceBillStr = getSourceBillStr();
        result = result * PRIME + ($sourceBillStr == null ? 43 : $sourceBillStr.hashCode());
        Object $sourceBillType = getSourceBillType();
        result = result * PRIME + ($sourceBillType == null ? 43 : $sourceBillType.hashCode());
        Object $sourceBillTypeStr = getSourceBillTypeStr();
        result = result * PRIME + ($sourceBillTypeStr == null ? 43 : $sourceBillTypeStr.hashCode());
        Object $invoiceHeadName = getInvoiceHeadName();
        result = result * PRIME + ($invoiceHeadName == null ? 43 : $invoiceHeadName.hashCode());
        Object $invoiceHeadNameList = getInvoiceHeadNameList();
        result = result * PRIME + ($invoiceHeadNameList == null ? 43 : $invoiceHeadNameList.hashCode());
        Object $invoiceType = getInvoiceType();
        result = result * PRIME + ($invoiceType == null ? 43 : $invoiceType.hashCode());
        Object $invoiceHead = getInvoiceHead();
        result = result * PRIME + ($invoiceHead == null ? 43 : $invoiceHead.hashCode());
        Object $invoiceTitle = getInvoiceTitle();
        result = result * PRIME + ($invoiceTitle == null ? 43 : $invoiceTitle.hashCode());
        Object $invoiceLine = getInvoiceLine();
        result = result * PRIME + ($invoiceLine == null ? 43 : $invoiceLine.hashCode());
        Object $invoiceLineStr = getInvoiceLineStr();
        result = result * PRIME + ($invoiceLineStr == null ? 43 : $invoiceLineStr.hashCode());
        Object $invoiceTitleType = getInvoiceTitleType();
        result = result * PRIME + ($invoiceTitleType == null ? 43 : $invoiceTitleType.hashCode());
        Object $invoiceNo = getInvoiceNo();
        result = result * PRIME + ($invoiceNo == null ? 43 : $invoiceNo.hashCode());
        Object $invoiceNoList = getInvoiceNoList();
        result = result * PRIME + ($invoiceNoList == null ? 43 : $invoiceNoList.hashCode());
        Object $invoiceCode = getInvoiceCode();
        result = result * PRIME + ($invoiceCode == null ? 43 : $invoiceCode.hashCode());
        Object $invoiceCodeList = getInvoiceCodeList();
        result = result * PRIME + ($invoiceCodeList == null ? 43 : $invoiceCodeList.hashCode());
        // Date hashes from its millisecond value, so two dates on the same day but at different
        // times hash differently.
        Object $billDate = getBillDate();
        result = result * PRIME + ($billDate == null ? 43 : $billDate.hashCode());
        Object $checkTime = getCheckTime();
        result = result * PRIME + ($checkTime == null ? 43 : $checkTime.hashCode());
        Object $settlementType = getSettlementType();
        result = result * PRIME + ($settlementType == null ? 43 : $settlementType.hashCode());
        Object $settlementTypeStr = getSettlementTypeStr();
        result = result * PRIME + ($settlementTypeStr == null ? 43 : $settlementTypeStr.hashCode());
        Object $settlementWay = getSettlementWay();
        result = result * PRIME + ($settlementWay == null ? 43 : $settlementWay.hashCode());
        Object $settlementCode = getSettlementCode();
        result = result * PRIME + ($settlementCode == null ? 43 : $settlementCode.hashCode());
        Object $settlementCodeList = getSettlementCodeList();
        result = result * PRIME + ($settlementCodeList == null ? 43 : $settlementCodeList.hashCode());
        Object $settlementName = getSettlementName();
        result = result * PRIME + ($settlementName == null ? 43 : $settlementName.hashCode());
        Object $settlementNameList = getSettlementNameList();
        result = result * PRIME + ($settlementNameList == null ? 43 : $settlementNameList.hashCode());
        Object $mdmExpenseTaxRate = getMdmExpenseTaxRate();
        result = result * PRIME + ($mdmExpenseTaxRate == null ? 43 : $mdmExpenseTaxRate.hashCode());
        Object $mdmExpenseName = getMdmExpenseName();
        result = result * PRIME + ($mdmExpenseName == null ? 43 : $mdmExpenseName.hashCode());
        Object $mdmExpenseCode = getMdmExpenseCode();
        result = result * PRIME + ($mdmExpenseCode == null ? 43 : $mdmExpenseCode.hashCode());
        Object $psBrandIds = getPsBrandIds();
        result = result * PRIME + ($psBrandIds == null ? 43 : $psBrandIds.hashCode());
        Object $psBrandCode = getPsBrandCode();
        result = result * PRIME + ($psBrandCode == null ? 43 : $psBrandCode.hashCode());
        Object $invoiceDate = getInvoiceDate();
        result = result * PRIME + ($invoiceDate == null ? 43 : $invoiceDate.hashCode());
        Object $psBrandName = getPsBrandName();
        result = result * PRIME + ($psBrandName == null ? 43 : $psBrandName.hashCode());
        Object $psBrandLogo = getPsBrandLogo();
        result = result * PRIME + ($psBrandLogo == null ? 43 : $psBrandLogo.hashCode());
        Object $psSkuCode = getPsSkuCode();
        result = result * PRIME + ($psSkuCode == null ? 43 : $psSkuCode.hashCode());
        Object $psSkuCodeList = getPsSkuCodeList();
        result = result * PRIME + ($psSkuCodeList == null ? 43 : $psSkuCodeList.hashCode());
        Object $psSpuType = getPsSpuType();
        result = result * PRIME + ($psSpuType == null ? 43 : $psSpuType.hashCode());
        Object $psSpuClassify = getPsSpuClassify();
        result = result * PRIME + ($psSpuClassify == null ? 43 : $psSpuClassify.hashCode());
        Object $psSpuClassifyList = getPsSpuClassifyList();
        result = result * PRIME + ($psSpuClassifyList == null ? 43 : $psSpuClassifyList.hashCode());
        Object $psSpuCode = getPsSpuCode();
        result = result * PRIME + ($psSpuCode == null ? 43 : $psSpuCode.hashCode());
        Object $psSpuCodeList = getPsSpuCodeList();
        result = result * PRIME + ($psSpuCodeList == null ? 43 : $psSpuCodeList.hashCode());
        Object $psSpuName = getPsSpuName();
        result = result * PRIME + ($psSpuName == null ? 43 : $psSpuName.hashCode());
        Object $psSpuNameList = getPsSpuNameList();
        result = result * PRIME + ($psSpuNameList == null ? 43 : $psSpuNameList.hashCode());
        Object $psSkuName = getPsSkuName();
        result = result * PRIME + ($psSkuName == null ? 43 : $psSkuName.hashCode());
        Object $psSkuNameList = getPsSkuNameList();
        result = result * PRIME + ($psSkuNameList == null ? 43 : $psSkuNameList.hashCode());
        Object $psBarCode = getPsBarCode();
        result = result * PRIME + ($psBarCode == null ? 43 : $psBarCode.hashCode());
        Object $psBarCodeList = getPsBarCodeList();
        result = result * PRIME + ($psBarCodeList == null ? 43 : $psBarCodeList.hashCode());
        Object $psSpuInvoiceName = getPsSpuInvoiceName();
        result = result * PRIME + ($psSpuInvoiceName == null ? 43 : $psSpuInvoiceName.hashCode());
        Object $isGift = getIsGift();
        result = result * PRIME + ($isGift == null ? 43 : $isGift.hashCode());
        Object $mcType = getMcType();
        result = result * PRIME + ($mcType == null ? 43 : $mcType.hashCode());
        // BigDecimal's hash includes its scale, so a settlementQty of 1.0 and one of 1.00 produce
        // different hashes.
        Object $settlementQty = getSettlementQty();
        result = result * PRIME + ($settlementQty == null ? 43 : $settlementQty.hashCode());
        Object $psUnit = getPsUnit();
        result = result * PRIME + ($psUnit == null ? 43 : $psUnit.hashCode());
        Object $psCounterPrice = getPsCounterPrice();
        result = result * PRIME + ($psCounterPrice == null ? 43 : $psCounterPrice.hashCode());
        Object $psSupplyPrice = getPsSupplyPrice();
        result = result * PRIME + ($psSupplyPrice == null ? 43 : $psSupplyPrice.hashCode());
        Object $discount = getDiscount();
        result = result * PRIME + ($discount == null ? 43 : $discount.hashCode());
        Object $ocOrderInfoCode = getOcOrderInfoCode();
        result = result * PRIME + ($ocOrderInfoCode == null ? 43 : $ocOrderInfoCode.hashCode());
        Object $ocOrderInfoCodeList = getOcOrderInfoCodeList();
        result = result * PRIME + ($ocOrderInfoCodeList == null ? 43 : $ocOrderInfoCodeList.hashCode());
        Object $settlementPrice = getSettlementPrice();
        result = result * PRIME + ($settlementPrice == null ? 43 : $settlementPrice.hashCode());
        Object $orderMoney = getOrderMoney();
        result = result * PRIME + ($orderMoney == null ? 43 : $orderMoney.hashCode());
        // The same scale rule applies to money fields: 10.5 and 10.50 lead to different results.
        Object $settlementMoney = getSettlementMoney();
        result = result * PRIME + ($settlementMoney == null ? 43 : $settlementMoney.hashCode());
        Object $beforeDiscountMoney = getBeforeDiscountMoney();
        result = result * PRIME + ($beforeDiscountMoney == null ? 43 : $beforeDiscountMoney.hashCode());
        Object $discountMoney = getDiscountMoney();
        result = result * PRIME + ($discountMoney == null ? 43 : $discountMoney.hashCode());
        Object $redDeductibleMoney = getRedDeductibleMoney();
        result = result * PRIME + ($redDeductibleMoney == null ? 43 : $redDeductibleMoney.hashCode());
        Object $notRedDeductibleMoney = getNotRedDeductibleMoney();
        result = result * PRIME + ($notRedDeductibleMoney == null ? 43 : $notRedDeductibleMoney.hashCode());
        Object $currency = getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        Object $currencyStr = getCurrencyStr();
        result = result * PRIME + ($currencyStr == null ? 43 : $currencyStr.hashCode());
        Object $refundType = getRefundType();
        result = result * PRIME + ($refundType == null ? 43 : $refundType.hashCode());
        Object $checkStatus = getCheckStatus();
        result = result * PRIME + ($checkStatus == null ? 43 : $checkStatus.hashCode());
        Object $orgSalesmanThirdCode = getOrgSalesmanThirdCode();
        result = result * PRIME + ($orgSalesmanThirdCode == null ? 43 : $orgSalesmanThirdCode.hashCode());
        Object $orgSalesmanName = getOrgSalesmanName();
        result = result * PRIME + ($orgSalesmanName == null ? 43 : $orgSalesmanName.hashCode());
        Object $orgSalesmanDeptIdStr = getOrgSalesmanDeptIdStr();
        result = result * PRIME + ($orgSalesmanDeptIdStr == null ? 43 : $orgSalesmanDeptIdStr.hashCode());
        Object $orgSalesmanDeptThirdCode = getOrgSalesmanDeptThirdCode();
        result = result * PRIME + ($orgSalesmanDeptThirdCode == null ? 43 : $orgSalesmanDeptThirdCode.hashCode());
        Object $orgSalesmanDeptName = getOrgSalesmanDeptName();
        result = result * PRIME + ($orgSalesmanDeptName == null ? 43 : $orgSalesmanDeptName.hashCode());
        Object $orgSalesmanCauseDeptIdStr = getOrgSalesmanCauseDeptIdStr();
        result = result * PRIME + ($orgSalesmanCauseDeptIdStr == null ? 43 : $orgSalesmanCauseDeptIdStr.hashCode());
        Object $orgSalesmanCauseDeptThirdCode = getOrgSalesmanCauseDeptThirdCode();
        result = result * PRIME + ($orgSalesmanCauseDeptThirdCode == null ? 43 : $orgSalesmanCauseDeptThirdCode.hashCode());
        Object $orgSalesmanCauseDeptName = getOrgSalesmanCauseDeptName();
        result = result * PRIME + ($orgSalesmanCauseDeptName == null ? 43 : $orgSalesmanCauseDeptName.hashCode());
        Object $mdmBelongCompanyIdStr = getMdmBelongCompanyIdStr();
        result = result * PRIME + ($mdmBelongCompanyIdStr == null ? 43 : $mdmBelongCompanyIdStr.hashCode());
        Object $mdmBelongCompanyName = getMdmBelongCompanyName();
        result = result * PRIME + ($mdmBelongCompanyName == null ? 43 : $mdmBelongCompanyName.hashCode());
        Object $isAfterSale = getIsAfterSale();
        result = result * PRIME + ($isAfterSale == null ? 43 : $isAfterSale.hashCode());
        Object $psCostPrice = getPsCostPrice();
        result = result * PRIME + ($psCostPrice == null ? 43 : $psCostPrice.hashCode());
        Object $psCostMoney = getPsCostMoney();
        result = result * PRIME + ($psCostMoney == null ? 43 : $psCostMoney.hashCode());
        Object $costCurrency = getCostCurrency();
        result = result * PRIME + ($costCurrency == null ? 43 : $costCurrency.hashCode());
        Object $yetInvoiceMoney = getYetInvoiceMoney();
        result = result * PRIME + ($yetInvoiceMoney == null ? 43 : $yetInvoiceMoney.hashCode());
        Object $notInvoiceMoney = getNotInvoiceMoney();
        result = result * PRIME + ($notInvoiceMoney == null ? 43 : $notInvoiceMoney.hashCode());
        Object $invoiceStatus = getInvoiceStatus();
        result = result * PRIME + ($invoiceStatus == null ? 43 : $invoiceStatus.hashCode());
        Object $invoiceStatusStr = getInvoiceStatusStr();
        result = result * PRIME + ($invoiceStatusStr == null ? 43 : $invoiceStatusStr.hashCode());
        Object $yetReceiveMoney = getYetReceiveMoney();
        result = result * PRIME + ($yetReceiveMoney == null ? 43 : $yetReceiveMoney.hashCode());
        Object $notReceiveMoney = getNotReceiveMoney();
        result = result * PRIME + ($notReceiveMoney == null ? 43 : $notReceiveMoney.hashCode());
        Object $officialReceiptStatus = getOfficialReceiptStatus();
        result = result * PRIME + ($officialReceiptStatus == null ? 43 : $officialReceiptStatus.hashCode());
        Object $fcOutputInvoiceNo = getFcOutputInvoiceNo();
        result = result * PRIME + ($fcOutputInvoiceNo == null ? 43 : $fcOutputInvoiceNo.hashCode());
        Object $fcArExpenseIdList = getFcArExpenseIdList();
        result = result * PRIME + ($fcArExpenseIdList == null ? 43 : $fcArExpenseIdList.hashCode());
        Object $fcArExpenseInternalIdList = getFcArExpenseInternalIdList();
        result = result * PRIME + ($fcArExpenseInternalIdList == null ? 43 : $fcArExpenseInternalIdList.hashCode());
        Object $createUserName = getCreateUserName();
        result = result * PRIME + ($createUserName == null ? 43 : $createUserName.hashCode());
        Object $createTime = getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        Object $createTimeStart = getCreateTimeStart();
        result = result * PRIME + ($createTimeStart == null ? 43 : $createTimeStart.hashCode());
        Object $createTimeEnd = getCreateTimeEnd();
        result = result * PRIME + ($createTimeEnd == null ? 43 : $createTimeEnd.hashCode());
        Object $updateUserName = getUpdateUserName();
        result = result * PRIME + ($updateUserName == null ? 43 : $updateUserName.hashCode());
        Object $updateTime = getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        Object $updateTimeStart = getUpdateTimeStart();
        result = result * PRIME + ($updateTimeStart == null ? 43 : $updateTimeStart.hashCode());
        Object $updateTimeEnd = getUpdateTimeEnd();
        result = result * PRIME + ($updateTimeEnd == null ? 43 : $updateTimeEnd.hashCode());
        Object $invoiceUnitPrice = getInvoiceUnitPrice();
        result = result * PRIME + ($invoiceUnitPrice == null ? 43 : $invoiceUnitPrice.hashCode());
        Object $invoiceNum = getInvoiceNum();
        result = result * PRIME + ($invoiceNum == null ? 43 : $invoiceNum.hashCode());
        Object $invoiceItemName = getInvoiceItemName();
        result = result * PRIME + ($invoiceItemName == null ? 43 : $invoiceItemName.hashCode());
        Object $taxRate = getTaxRate();
        result = result * PRIME + ($taxRate == null ? 43 : $taxRate.hashCode());
        Object $taxCode = getTaxCode();
        result = result * PRIME + ($taxCode == null ? 43 : $taxCode.hashCode());
        Object $invoiceMoney = getInvoiceMoney();
        result = result * PRIME + ($invoiceMoney == null ? 43 : $invoiceMoney.hashCode());
        Object $taxpayerIdentificationNo = getTaxpayerIdentificationNo();
        result = result * PRIME + ($taxpayerIdentificationNo == null ? 43 : $taxpayerIdentificationNo.hashCode());
        Object $taxpayerIdentificationNoList = getTaxpayerIdentificationNoList();
        result = result * PRIME + ($taxpayerIdentificationNoList == null ? 43 : $taxpayerIdentificationNoList.hashCode());
        Object $invoiceDateStart = getInvoiceDateStart();
        result = result * PRIME + ($invoiceDateStart == null ? 43 : $invoiceDateStart.hashCode());
        Object $invoiceDateEnd = getInvoiceDateEnd();
        result = result * PRIME + ($invoiceDateEnd == null ? 43 : $invoiceDateEnd.hashCode());
        Object $invoiceMoneyMin = getInvoiceMoneyMin();
        result = result * PRIME + ($invoiceMoneyMin == null ? 43 : $invoiceMoneyMin.hashCode());
        Object $invoiceMoneyMax = getInvoiceMoneyMax();
        result = result * PRIME + ($invoiceMoneyMax == null ? 43 : $invoiceMoneyMax.hashCode());
        Object $blueInvoiceCode = getBlueInvoiceCode();
        result = result * PRIME + ($blueInvoiceCode == null ? 43 : $blueInvoiceCode.hashCode());
        Object $blueInvoiceCodeList = getBlueInvoiceCodeList();
        result = result * PRIME + ($blueInvoiceCodeList == null ? 43 : $blueInvoiceCodeList.hashCode());
        Object $blueInvoiceNo = getBlueInvoiceNo();
        result = result * PRIME + ($blueInvoiceNo == null ? 43 : $blueInvoiceNo.hashCode());
        Object $blueInvoiceNoList = getBlueInvoiceNoList();
        result = result * PRIME + ($blueInvoiceNoList == null ? 43 : $blueInvoiceNoList.hashCode());
        Object $code = getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        Object $codeList = getCodeList();
        result = result * PRIME + ($codeList == null ? 43 : $codeList.hashCode());
        // The address is hashed in whatever form it is held at the moment of the call.
        Object $invoiceAddress = getInvoiceAddress();
        result = result * PRIME + ($invoiceAddress == null ? 43 : $invoiceAddress.hashCode());
        Object $invoicePhone = getInvoicePhone();
        result = result * PRIME + ($invoicePhone == null ? 43 : $invoicePhone.hashCode());
        Object $bank = getBank();
        result = result * PRIME + ($bank == null ? 43 : $bank.hashCode());
        Object $bankAccount = getBankAccount();
        result = result * PRIME + ($bankAccount == null ? 43 : $bankAccount.hashCode());
        Object $email = getEmail();
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        Object $receiverName = getReceiverName();
        result = result * PRIME + ($receiverName == null ? 43 : $receiverName.hashCode());
        Object $receiverPhone = getReceiverPhone();
        result = result * PRIME + ($receiverPhone == null ? 43 : $receiverPhone.hashCode());
        Object $receiverAddress = getReceiverAddress();
        result = result * PRIME + ($receiverAddress == null ? 43 : $receiverAddress.hashCode());
        Object $remark = getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        Object $nnMsg = getNnMsg();
        result = result * PRIME + ($nnMsg == null ? 43 : $nnMsg.hashCode());
        Object $psSkuSpecValue = getPsSkuSpecValue();
        result = result * PRIME + ($psSkuSpecValue == null ? 43 : $psSkuSpecValue.hashCode());
        Object $mdmTaxCode = getMdmTaxCode();
        result = result * PRIME + ($mdmTaxCode == null ? 43 : $mdmTaxCode.hashCode());
        Object $nowInvoiceMoney = getNowInvoiceMoney();
        result = result * PRIME + ($nowInvoiceMoney == null ? 43 : $nowInvoiceMoney.hashCode());
        Object $payer = getPayer();
        result = result * PRIME + ($payer == null ? 43 : $payer.hashCode());
        Object $payerType = getPayerType();
        result = result * PRIME + ($payerType == null ? 43 : $payerType.hashCode());
        Object $psSkuWmsThirdPlatformCode = getPsSkuWmsThirdPlatformCode();
        result = result * PRIME + ($psSkuWmsThirdPlatformCode == null ? 43 : $psSkuWmsThirdPlatformCode.hashCode());
        Object $psSkuWmsThirdPlatformCodeList = getPsSkuWmsThirdPlatformCodeList();
        result = result * PRIME + ($psSkuWmsThirdPlatformCodeList == null ? 43 : $psSkuWmsThirdPlatformCodeList.hashCode());
        // The *Sum totals are part of the hash, so setting a total after the DTO has been placed
        // in a hash-based collection changes its bucket.
        Object $invoiceMoneySum = getInvoiceMoneySum();
        result = result * PRIME + ($invoiceMoneySum == null ? 43 : $invoiceMoneySum.hashCode());
        Object $nowInvoiceMoneySum = getNowInvoiceMoneySum();
        result = result * PRIME + ($nowInvoiceMoneySum == null ? 43 : $nowInvoiceMoneySum.hashCode());
        Object $settlementMoneySum = getSettlementMoneySum();
        result = result * PRIME + ($settlementMoneySum == null ? 43 : $settlementMoneySum.hashCode());
        Object $settlementQtySum = getSettlementQtySum();
        result = result * PRIME + ($settlementQtySum == null ? 43 : $settlementQtySum.hashCode());
        Object $invoiceNumSum = getInvoiceNumSum();
        result = result * PRIME + ($invoiceNumSum == null ? 43 : $invoiceNumSum.hashCode());
        Object $salesBillCode = getSalesBillCode();
        result = result * PRIME + ($salesBillCode == null ? 43 : $salesBillCode.hashCode());
        Object $salesBillCodeList = getSalesBillCodeList();
        result = result * PRIME + ($salesBillCodeList == null ? 43 : $salesBillCodeList.hashCode());
        Object $redInvoiceType = getRedInvoiceType();
        result = result * PRIME + ($redInvoiceType == null ? 43 : $redInvoiceType.hashCode());
        Object $redInvoiceTypeStr = getRedInvoiceTypeStr();
        result = result * PRIME + ($redInvoiceTypeStr == null ? 43 : $redInvoiceTypeStr.hashCode());
        Object $redInvoiceTypeList = getRedInvoiceTypeList();
        result = result * PRIME + ($redInvoiceTypeList == null ? 43 : $redInvoiceTypeList.hashCode());
        Object $mdmExpenseIds = getMdmExpenseIds();
        result = result * PRIME + ($mdmExpenseIds == null ? 43 : $mdmExpenseIds.hashCode());
        Object $orgSalesmanNameList = getOrgSalesmanNameList();
        result = result * PRIME + ($orgSalesmanNameList == null ? 43 : $orgSalesmanNameList.hashCode());
        Object $startBillDate = getStartBillDate();
        result = result * PRIME + ($startBillDate == null ? 43 : $startBillDate.hashCode());
        Object $endBillDate = getEndBillDate();
        result = result * PRIME + ($endBillDate == null ? 43 : $endBillDate.hashCode());
        Object $actualSingle = getActualSingle();
        result = result * PRIME + ($actualSingle == null ? 43 : $actualSingle.hashCode());
        Object $actualSingleType = getActualSingleType();
        result = result * PRIME + ($actualSingleType == null ? 43 : $actualSingleType.hashCode());
        Object $orderSource = getOrderSource();
        result = result * PRIME + ($orderSource == null ? 43 : $orderSource.hashCode());
        // The Integer list is hashed by its contents and order, separately from the single
        // isInternal folded in the first group.
        Object $isInternalList = getIsInternalList();
        result = result * PRIME + ($isInternalList == null ? 43 : $isInternalList.hashCode());
        Object $isInternalStr = getIsInternalStr();
        result = result * PRIME + ($isInternalStr == null ? 43 : $isInternalStr.hashCode());
        Object $saleCompanyName = getSaleCompanyName();
        result = result * PRIME + ($saleCompanyName == null ? 43 : $saleCompanyName.hashCode());
        Object $supplyCompanyName = getSupplyCompanyName();
        result = result * PRIME + ($supplyCompanyName == null ? 43 : $supplyCompanyName.hashCode());
        // counterAmount is folded in last, matching its place at the end of the field list.
        Object $counterAmount = getCounterAmount();
        result = result * PRIME + ($counterAmount == null ? 43 : $counterAmount.hashCode());
        // Returns the accumulated int. Any change to a field that is folded in gives a different
        // value the next time this method is called.
        return result;
    }
}

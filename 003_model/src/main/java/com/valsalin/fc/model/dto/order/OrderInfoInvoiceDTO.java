/*
 * Carries one order-invoice charge record together with the parameters used to query such records,
 * with paging support inherited from PageParam. Query-side fields such as isInvoice,
 * isSpecifyInvoice, isMoneySampleInvoice, psBrandIds, fcOrderInfoInvoiceList and pageIndex sit
 * beside row-side fields for the charge, its source bill, settlement, product, receipt, invoice
 * and order status. Most row fields carry a @GetHeader label and order value, and that order value
 * ranks them, not the declaration order: billNo is 1, sourceBill 2, sourceBillType 3 and
 * sourceBillNo 4, although sourceBillNo is declared before the other two. The class only holds
 * state, and every accessor comes from Lombok.
 */
package com.valsalin.fc.model.dto.order;

import com.valsalin.fc.model.annotation.GetHeader;
import com.valsalin.fc.model.dto.PageParam;
import com.valsalin.fc.model.dto.ar.FcOrderInfoInvoiceQueryDTO;

import jakarta.validation.constraints.NotEmpty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class OrderInfoInvoiceDTO extends PageParam {
    /**
     * 是否开启开票
     */
    @NotEmpty(message = "可开票状态不能为空！")
    @GetHeader(value = "是否开启开票", order = 18)
    private String isInvoice;
    /**
     * 是否指定开票
     */
    private Integer isSpecifyInvoice;

    /**
     * 是否套样衣开票
     */
    private Integer isMoneySampleInvoice;

    /**
     * 品牌id集合
     */
    private List<Long> psBrandIds;

    /**
     * 订单开票信息列表
     */
    private List<FcOrderInfoInvoiceQueryDTO> fcOrderInfoInvoiceList;

    /**
     * 页码
     */
    private Integer pageIndex;

    /**
     * 费用编号
     */
    @GetHeader(value = "费用编号", order = 1)
    private String billNo;
    /**
     * 来源单据编号
     */
    @GetHeader(value = "来源单据编号", order = 4)
    private String sourceBillNo;
    /**
     * 费用来源单据
     */
    @GetHeader(value = "费用来源单据", order = 2)
    private String sourceBill;
    /**
     * 来源单据类型
     */
    @GetHeader(value = "来源单据类型", order = 3)
    private String sourceBillType;

    /**
     * 业务日期
     */
    @GetHeader(value = "业务日期", order = 6)
    private Date billDate;
    /**
     * 结算方式
     */
    @GetHeader(value = "结算方式", order = 38)
    private String settlementWay;
    /**
     * 结算对象类型
     */
    @GetHeader(value = "结算对象类型", order = 8)
    private String settlementType;
    /**
     * 结算对象编码
     */
    @GetHeader(value = "结算对象编码", order = 9)
    private String settlementCode;
    /**
     * 结算对象
     */
    @GetHeader(value = "结算对象", order = 10)
    private String settlementName;
    /**
     * 费用名称
     */
    @GetHeader(value = "费用名称", order = 11)
    private String mdmExpenseName;
    /**
     * 税收分类编码
     */
    @GetHeader(value = "税收分类编码", order = 26)
    private String mdmTaxCode;
    /**
     * 商品品牌名称
     */
    @GetHeader(value = "品牌", order = 28)
    private String psBrandName;
    /**
     * 规格编码
     */
    @GetHeader(value = "规格编码", order = 31)
    private String psSkuCode;
    /**
     * 商品类型
     */
    @GetHeader(value = "商品类型", order = 29)
    private String psSpuClassify;
    /**
     * 商品编码
     */
    @GetHeader(value = "商品编码", order = 30)
    private String psSpuCode;
    /**
     * 商品名称
     */
    @GetHeader(value = "商品名称", order = 12)
    private String psSpuName;
    /**
     * 规格名称
     */
    @GetHeader(value = "规格名称", order = 13)
    private String psSkuName;
    /**
     * 条形码
     */
    @GetHeader(value = "条形码", order = 32)
    private String psBarCode;
    /**
     * 发票项目名称
     */
    @GetHeader(value = "发票项目名称", order = 25)
    private String psSpuInvoiceName;
    /**
     * 结算数量
     */
    @GetHeader(value = "结算数量", order = 15)
    private BigDecimal settlementQty;
    /**
     * 结算数量和
     */
    private BigDecimal settlementQtySum;
    /**
     * 单位
     */
    @GetHeader(value = "单位", order = 33)
    private String psUnit;
    /**
     * 专柜价
     */
    @GetHeader(value = "专柜价", order = 35)
    private BigDecimal psCounterPrice;
    /**
     * 供货价
     */
    @GetHeader(value = "供货价", order = 36)
    private BigDecimal psSupplyPrice;

    /**
     * 结算单价
     */
    @GetHeader(value = "结算单价", order = 16)
    private BigDecimal settlementPrice;

    /**
     * 结算金额
     */
    @GetHeader(value = "结算金额", order = 17)
    private BigDecimal settlementMoney;

    /**
     * 结算金额和
     */
    private BigDecimal settlementMoneySum;
    /**
     * 结算币别
     */
    @GetHeader(value = "结算币别", order = 37)
    private String currency;
    /**
     * 退款方式
     */
    @GetHeader(value = "退款方式", order = 39)
    private String refundType;
    /**
     * 审核状态
     */
    @GetHeader(value = "审核状态", order = 41)
    private String checkStatus;
    /**
     * 审核日期
     */
    @GetHeader(value = "审核日期", order = 7)
    private Date checkTime;
    /**
     * 业务员
     */
    @GetHeader(value = "业务员", order = 48)
    private String orgSalesmanName;
    /**
     * 所属子部门
     */
    @GetHeader(value = "所属子部门", order = 45)
    private String orgSalesmanDeptName;
    /**
     * 所属事业部
     */
    @GetHeader(value = "所属事业部", order = 44)
    private String orgSalesmanCauseDeptName;
    /**
     * 所属公司
     */
    @GetHeader(value = "所属公司", order = 46)
    private String mdmBelongCompanyName;
    /**
     * 是否售后
     */
    @GetHeader(value = "是否售后", order = 47)
    private String isAfterSale;
    /**
     * 关联批发订单
     */
    @GetHeader(value = "关联批发订单", order = 49)
    private String ocOrderInfoCode;
    /**
     * 规格型号
     */
    @GetHeader(value = "规格型号", order = 14)
    private String psSkuSpecValue;
    /**
     * 已收金额
     */
    @GetHeader(value = "已收金额", order = 55)
    private BigDecimal yetReceiveMoney;
    /**
     * 已收金额和
     */
    private BigDecimal yetReceiveMoneySum;
    /**
     * 未收金额
     */
    @GetHeader(value = "未收金额", order = 56)
    private BigDecimal notReceiveMoney;
    /**
     * 未收金额和
     */
    private BigDecimal notReceiveMoneySum;
    /**
     * 实收状态
     */
    @GetHeader(value = "实收状态", order = 57)
    private String officialReceiptStatus;
    /**
     * 税率
     */
    @GetHeader(value = "税率", order = 27)
    private String mdmExpenseTaxRate;
    /**
     * 单据创建时间
     */
    @GetHeader(value = "费用创建时间", order = 42)
    private Date createTime;
    /**
     * 单据创建人名称
     */
    @GetHeader(value = "费用创建人", order = 43)
    private String createUserName;
    /**
     * 公司id
     */
    private Long sysCompanyId;
    /**
     * 部门id
     */
    private Long sysDepartId;
    /**
     * 拥有人ID
     */
    private Long ownerUserId;
    /**
     * 拥有人名称
     */
    private String ownerUserName;
    /**
     * 更新人ID
     */
    private Long updateUserId;
    /**
     * 更新人名称
     */
    private String updateUserName;
    /**
     * 更新时间
     */
    private Date updateTime;
    /**
     * 删除标记
     */
    private Integer isDelete;
    /**
     * 未开票金额
     */
    @GetHeader(value = "未开票金额", order = 52)
    private BigDecimal notInvoiceMoney;
    private BigDecimal notInvoiceMoneySum;
    /**
     * 付款人
     */
    @GetHeader(value = "付款人", order = 20)
    private String payer;
    /**
     * 发票抬头类型
     */
    @GetHeader(value = "发票抬头类型", order = 22)
    private String invoiceHead;
    /**
     * 发票种类
     */
    @GetHeader(value = "发票种类", order = 23)
    private String invoiceType;
    /**
     * 发票抬头
     */
    @GetHeader(value = "发票抬头", order = 24)
    private String invoiceHeadName;
    /**
     * 发票备注
     */
    @GetHeader(value = "发票备注", order = 58)
    private String invoiceRemark;
    /**
     * 已开票金额
     */
    @GetHeader(value = "已开票金额", order = 51)
    private BigDecimal yetInvoiceMoney;
    /**
     * 已开票金额和
     */
    private BigDecimal yetInvoiceMoneySum;
    /**
     * 开票状态
     */
    @GetHeader(value = "开票状态", order = 53)
    private String invoiceStatus;
    /**
     * 系统发票号
     */
    @GetHeader(value = "系统发票号", order = 54)
    private String invoiceNo;
    /**
     * 批发订单状态
     */
    @GetHeader(value = "批发订单状态", order = 50)
    private String ocOrderInfoStatus;
    /**
     * 售后处理状态
     */
    private String orderSalesAfterStatus;
    /**
     * 客户订单号
     */
    @GetHeader(value = "客户订单号", order = 34)
    private String customerOrderCode;
    /**
     * 是否历史订单
     */
    @GetHeader(value = "是否历史订单", order = 40)
    private String isHistoryOrder;
    /**
     * 付款人类型
     */
    @GetHeader(value = "付款人类型", order = 21)
    private String payerType;
    /**
     * 是否手工移动
     */
    @GetHeader(value = "是否手工移动", order = 59)
    private String isMoveManually;
    /**
     * 是否有付款人
     */
    @GetHeader(value = "是否有付款人", order = 19)
    private String isHavePayer;
    /**
     * 销售账单编号
     */
    @GetHeader(value = "销售账单编号", order = 5)
    private String salesBillCode;

    /**
     * 是否赠品
     */
    @GetHeader(value = "是否赠品", order = 60)
    private String isGift;

    /**
     * 是否可开票
     */
    private Integer isOpenable;
    /**
     * 手动移动原因
     */
    @GetHeader(value = "手动移动原因", order = 61)
    private String moveReason;

    /**
     * 店铺名称
     */
    @GetHeader(value = "店铺名称", order = 62)
    private String psStoreName;
    /**
     * 实际下单人
     */
    @GetHeader(value = "实际下单人", order = 63)
    private String actualSingle;
    /**
     * 实际下单人类型
     */
    @GetHeader(value = "实际下单人类型", order = 64)
    private String actualSingleType;
    /**
     * 是否有实际下单人
     */
    @GetHeader(value = "是否有实际下单人", order = 65)
    private String isActualSingle;
    /**
     * 订单来源
     */
    @GetHeader(value = "订单来源", order = 66)
    private String orderSource;
    /**
     * 销售公司
     */
    @GetHeader(value = "销售公司", order = 67)
    private String saleCompanyName;
    /**
     * 供货公司
     */
    @GetHeader(value = "供货公司", order = 68)
    private String supplyCompanyName;
}

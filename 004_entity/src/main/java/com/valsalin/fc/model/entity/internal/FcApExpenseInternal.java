package com.valsalin.fc.model.entity.internal;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 内部结算应付费用
 * </p>
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@TableName("fc_ap_expense_internal")
@BizLogTable(logTableName = "fc_log", operateTableDesc = "内部结算应付费用", isInsertEnabled = true)
public class FcApExpenseInternal extends BaseDo implements Serializable {

    /**
     * Being static, this field is not mapped to a table column by MyBatis-Plus and is not
     * serialized as instance state. Its value must stay fixed once instances have been serialized,
     * because Java rejects deserializing a stream whose serialVersionUID differs from the class's.
     * The exclude mark keeps it consistent with the other log-excluded fields.
     */
    @BizLogField(isExclude = true)
    private static final long serialVersionUID = 2908427418058479638L;

    @BizLogField(isExclude = true)
    private Long id;

    /**
     * 应收费用Id
     */
    @BizLogField(isExclude = true)
    private Long arExpenseId;

    /**
     * 应收费用编码
     */
    @BizLogField(isExclude = true)
    private String arExpenseNo;

    /**
     * 单据编号
     */
    @BizLogField(isExclude = true)
    private String billNo;

    /**
     * 单据类型
     */
    @BizLogField(isExclude = true)
    private String orderType;

    /**
     * 源单据类型
     */
    @BizLogField(isExclude = true)
    private String sourceBill;

    /**
     * AR来源ID
     */
    @BizLogField(isExclude = true)
    private Long arSourceId;

    /**
     * AR来源编号
     */
    @BizLogField(isExclude = true)
    private String arSourceCode;

    /**
     * 来源单据类型
     */
    @BizLogField(isExclude = true)
    private String sourceBillType;

    /**
     * 来源单据ID
     */
    @BizLogField(isExclude = true)
    private Long sourceBillId;

    /**
     * 来源单据编码
     */
    @BizLogField(isExclude = true)
    private String sourceBillNo;

    /**
     * 单据日期
     */
    @BizLogField(isExclude = true)
    private Date billDate;

    /**
     * 最后操作审核时间
     */
    @BizLogField(isExclude = true)
    private Date auditDate;

    /**
     * 开票日期
     */
    @BizLogField(isExclude = true)
    private Date invoiceDate;

    /**
     * 结算类型
     */
    @BizLogField(isExclude = true)
    private String settlementType;

    /**
     * 结算对象id
     */
    @BizLogField(isExclude = true)
    private Long settlementId;

    /**
     * 结算对象编码
     */
    @BizLogField(isExclude = true)
    private String settlementCode;

    /**
     * 结算对象名字
     */
    @BizLogField(isExclude = true)
    private String settlementName;

    /**
     * 主数据-费用Id
     */
    @BizLogField(isExclude = true)
    private Long mdmChargeId;

    /**
     * 主数据-费用编码
     */
    @BizLogField(isExclude = true)
    private String mdmChargeCode;

    /**
     * 主数据-费用名称
     */
    @BizLogField(isExclude = true)
    private String mdmChargeName;

    /**
     * 费用税率
     */
    @BizLogField(isExclude = true)
    private String mdmExpenseTaxRate;

    /**
     * 税编码
     */
    @BizLogField(isExclude = true)
    private String mdmTaxCode;

    /**
     * 所属公司Id
     */
    @BizLogField(isExclude = true)
    private Long mdmBelongCompanyId;

    /**
     * 所属公司编码
     */
    @BizLogField(isExclude = true)
    private String mdmBelongCompanyCode;

    /**
     * 所属公司名称
     */
    @BizLogField(isExclude = true)
    private String mdmBelongCompanyName;

    /**
     * ps品牌ID
     */
    @BizLogField(isExclude = true)
    private Long psBrandId;

    /**
     * ps品牌编码
     */
    @BizLogField(isExclude = true)
    private String psBrandCode;

    /**
     * ps品牌名称
     */
    @BizLogField(isExclude = true)
    private String psBrandName;

    /**
     * ps品牌logo
     */
    @BizLogField(isExclude = true)
    private String psBrandLogo;

    /**
     * 商品类型
     */
    @BizLogField(isExclude = true)
    private String psSpuType;

    /**
     * 商品ID
     */
    @BizLogField(isExclude = true)
    private Long psSpuId;

    /**
     * 商品编码
     */
    @BizLogField(isExclude = true)
    private String psSpuCode;

    /**
     * 商品名称
     */
    @BizLogField(isExclude = true)
    private String psSpuName;

    /**
     * 商品开票名称
     */
    @BizLogField(isExclude = true)
    private String psSpuInvoiceName;

    /**
     * 规格
     */
    @BizLogField(isExclude = true)
    private String psSkuSpecValue;

    /**
     * 商品分类
     */
    @BizLogField(isExclude = true)
    private String psSpuClassify;

    /**
     * skuID
     */
    @BizLogField(isExclude = true)
    private Long psSkuId;

    /**
     * sku编码
     */
    @BizLogField(isExclude = true)
    private String psSkuCode;

    /**
     * sku名称
     */
    @BizLogField(isExclude = true)
    private String psSkuName;

    /**
     * 条形码
     */
    @BizLogField(isExclude = true)
    private String psBarCode;

    /**
     * 单位
     */
    @BizLogField(isExclude = true)
    private String psUnit;

    /**
     * 业务部门ID
     */
    @BizLogField(isExclude = true)
    private Long mdmDepartmentId;

    /**
     * 业务部门名称
     */
    @BizLogField(isExclude = true)
    private String mdmDepartmentName;

    /**
     * 业务子部门ID
     */
    @BizLogField(isExclude = true)
    private Long mdmChildDepartmentId;

    /**
     * 业务子部门名称
     */
    @BizLogField(isExclude = true)
    private String mdmChildDepartmentName;

    /**
     * 备注
     */
    @BizLogField(isExclude = true)
    private String remark;

    /**
     * 下单单据数量
     */
    @BizLogField(isExclude = true)
    private BigDecimal orderQty;

    /**
     * 结算数量
     */
    @BizLogField(isExclude = true)
    private BigDecimal settlementQty;

    /**
     * 商品参考价
     */
    @BizLogField(isExclude = true)
    private BigDecimal psCounterPrice;

    /**
     * 费用折扣
     */
    @BizLogField(isExclude = true)
    private BigDecimal discount;

    /**
     * 结算单价
     */
    @BizLogField(isExclude = true)
    private BigDecimal settlementPrice;

    /**
     * 结算金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal settlementMoney;

    /**
     * 币种
     */
    @BizLogField(isExclude = true)
    private String currency;

    /**
     * 审核状态
     */
    @BizLogField(isExclude = true)
    private String checkStatus;

    /**
     * 审核时间
     */
    @BizLogField(isExclude = true)
    private Date checkTime;

    /**
     * 审核人Id
     */
    @BizLogField(isExclude = true)
    private Long checkUserId;

    /**
     * 审核人
     */
    @BizLogField(isExclude = true)
    private String checkUserName;

    /**
     * 采购入库ID
     */
    @BizLogField(isExclude = true)
    private Long sgInResultId;

    /**
     * 采购入库单号
     */
    @BizLogField(isExclude = true)
    private String sgInResultNo;

    /**
     * 采购出库ID
     */
    @BizLogField(isExclude = true)
    private Long sgOutResultId;

    /**
     * 采购出库单号
     */
    @BizLogField(isExclude = true)
    private String sgOutResultNo;

    /**
     * 成本价
     */
    @BizLogField(isExclude = true)
    private BigDecimal psCostPrice;

    /**
     * 成本金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal psCostMoney;

    /**
     * 出库单价
     */
    @BizLogField(isExclude = true)
    private BigDecimal outPrice;

    /**
     * 出库金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal outMoney;

    /**
     * 入库单价
     */
    @BizLogField(isExclude = true)
    private BigDecimal inPrice;

    /**
     * 入库金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal inMoney;

    /**
     * 开票状态
     */
    @BizLogField(isExclude = true)
    private String invoiceStatus;

    /**
     * 付款状态
     */
    @BizLogField(isExclude = true)
    private String payStatus;

    /**
     * 开票金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal invoiceMoney;

    /**
     * 未开票金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal notInvoiceMoney;

    /**
     * 开票数量
     */
    @BizLogField(isExclude = true)
    private BigDecimal invoiceQty;

    /**
     * 未开票数量
     */
    @BizLogField(isExclude = true)
    private BigDecimal notInvoiceQty;

    /**
     * 进项发票编号
     */
    @BizLogField(isExclude = true)
    private String fcInputInvoiceNos;

    /**
     * 系统发票号码
     */
    @BizLogField(isExclude = true)
    private String systemInvoiceNos;

    /**
     * 付款金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal payMoney;

    /**
     * 供货价
     */
    @BizLogField(isExclude = true)
    private BigDecimal psSupplyPrice;

    /**
     * 未付款金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal notPayMoney;

    /**
     * 核销审核时间
     */
    @BizLogField(isExclude = true)
    private Date chargeOffCheckTime;

    /**
     * 核销审核人Id
     */
    @BizLogField(isExclude = true)
    private Long chargeOffCheckUserId;

    /**
     * 核销审核人
     */
    @BizLogField(isExclude = true)
    private String chargeOffCheckUserName;

    /**
     * sku第三方WMS编码
     */
    @BizLogField(isExclude = true)
    private String psSkuThirdWmsCode;

    /**
     * 策略ID
     */
    @BizLogField(isExclude = true)
    private Long strategyId;

    /**
     * 策略名称
     */
    @BizLogField(isExclude = true)
    private String strategyName;

    /**
     * 价格类型
     */
    @BizLogField(isExclude = true)
    private Integer benchmarkPriceType;

    /**
     * 源单号
     */
    private String originalBillNo;

    /**
     * 是否调整单
     */
    @BizLogField(isExclude = true)
    private String isAdjust;

    /**
     * 已调整金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal alreadyAdjustMoney;

    /**
     * 调整源费用编码（来源单据号）
     */
    @BizLogField(isExclude = true)
    private String adjustSourceExpenseBillNo;

    /**
     * 调整后结算金额
     */
    @BizLogField(isExclude = true)
    private BigDecimal adjustAfterSettlementMoney;

    /**
     * 调整后结算单价
     */
    @BizLogField(isExclude = true)
    private BigDecimal adjustAfterSettlementPrice;

    /**
     * 调整单ID
     */
    @BizLogField(isExclude = true)
    private Long adjustApExpenseId;

    /**
     * 调整单Code
     */
    @BizLogField(isExclude = true)
    private String adjustApExpenseNo;

    /**
     * 外币成本单价
     */
    private BigDecimal forexPriceCost;

    /**
     * 外币成本金额
     */
    private BigDecimal forexAmtCost;

    /**
     * 汇率
     */
    private String exchangeRate;

}

/*
 * Carries one expense bill record as a serializable Lombok data object with no logic of its own:
 * Lombok generates the accessors, equals, hashCode and toString, and no field is checked or
 * derived. It holds the bill's source document, settlement account, charge type, brand, product
 * and SKU, department, quantities and prices, invoice and payment totals, and audit fields. Under
 * fastjson, the four fields marked yyyy-MM-dd are written without time of day, while createTime
 * and updateTime use the default date format. Only psSkuId is written as a JSON string, so readers
 * that parse numbers as doubles cannot round ids above 2^53.
 */
package com.valsalin.fc.api.model.vo.ap;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 费用业务单
 * </p>
 *
 */
@Data
public class FcApExpenseVO implements Serializable {
    /**
     * Fixes the Java serialization stream version, so adding or removing fields keeps old streams
     * readable, with absent fields left null. Changing this number makes every earlier serialized
     * instance fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2908427418058479638L;
    /**
     * 主键
     */
    private Long id;

    /**
     * 单据编号
     */
    private String billNo;
    /**
     * 费用单类型
     */
    private String orderType;
    /**
     * 源单来源
     */
    private String sourceBill;

    /**
     * 来源单据类型;搜editType
     */
    private String sourceBillType;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 单据日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date billDate;

    /**
     * 审核日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date auditDate;

    /**
     * 发票日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date invoiceDate;

    /**
     * 结算类型;搜settlementType
     */
    private String settlementType;

    /**
     * 结算账户id
     */
    private Long settlementId;

    /**
     * 结算账户编号
     */
    private String settlementCode;

    /**
     * 结算账户名称
     */
    private String settlementName;

    /**
     * 费用类型id
     */
    private Long mdmChargeId;

    /**
     * 费用类型编号
     */
    private String mdmChargeCode;

    /**
     * 费用类型名称
     */
    private String mdmChargeName;

    /**
     * 归属财务公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 归属财务公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌编号
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * 品牌logo
     */
    private String psBrandLogo;

    /**
     * 商品模式：经销，代销，联营;搜goodsMode
     */
    private String psSpuType;

    /**
     * 商品spuid
     */
    private Long psSpuId;

    /**
     * 商品编号
     */
    private String psSpuCode;

    /**
     * 商品名称
     */
    private String psSpuName;

    /**
     * skuid
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long psSkuId;

    /**
     * sku编号
     */
    private String psSkuCode;

    /**
     * sku名称
     */
    private String psSkuName;

    /**
     * 条形码
     */
    private String psBarCode;

    /**
     * 仓库编码
     */
    private String psSkuThirdWmsCode;

    /**
     * 单位
     */
    private String psUnit;

    /**
     * 归属部门id
     */
    private Long mdmDepartmentId;

    /**
     * 归属部门名称
     */
    private String mdmDepartmentName;

    /**
     * 子客id
     */
    private Long mdmChildDepartmentId;

    /**
     * 子客名称
     */
    private String mdmChildDepartmentName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 采购数量
     */
    private Integer orderQty;

    /**
     * 结算数量
     */
    private BigDecimal settlementQty;

    /**
     * 专柜价
     */
    private BigDecimal psCounterPrice;

    /**
     * 结算折扣
     */
    private BigDecimal discount;

    /**
     * 含税单价
     */
    private BigDecimal settlementPrice;

    /**
     * 结算金额
     */
    private BigDecimal settlementMoney;

    /**
     * 货币;搜currency
     */
    private String currency;

    /**
     * 是否核对;搜yesno
     */
    private String checkStatus;

    /**
     * 核对时间
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date checkTime;

    /**
     * 核对人id
     */
    private Long checkUserId;

    /**
     * 核对人
     */
    private String checkUserName;

    /**
     * 来源采购入库id
     */
    private Long sgInResultId;

    /**
     * 入库单号
     */
    private String sgInResultNo;

    /**
     * 来源采购退货出库单id
     */
    private Long sgOutResultId;

    /**
     * 出库单号
     */
    private String sgOutResultNo;

    /**
     * 成本价
     */
    private BigDecimal psCostPrice;

    /**
     * 成本金额
     */
    private BigDecimal psCostMoney;

    /**
     * 出仓价
     */
    private BigDecimal outPrice;

    /**
     * 出仓金额
     */
    private BigDecimal outMoney;

    /**
     * 入仓价
     */
    private BigDecimal inPrice;

    /**
     * 入仓金额
     */
    private BigDecimal inMoney;

    /**
     * 开票状态;搜invoiceStatus
     */
    private String invoiceStatus;

    /**
     * 付款状态;搜payStatus
     */
    private String payStatus;

    /**
     * 已开票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 未开票金额
     */
    private BigDecimal notInvoiceMoney;

    /**
     * 采购发票编号
     */
    private String fcInputInvoiceNos;

    /**
     * 费用发票编号
     */
    private String systemInvoiceNos;

    /**
     * 已付款金额
     */
    private BigDecimal payMoney;

    /**
     * 未付款金额
     */
    private BigDecimal notPayMoney;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人id
     */
    private Long createUserId;

    /**
     * 创建人
     */
    private String createUserName;

    /**
     * 所属公司
     */
    private Long sysCompanyId;

    /**
     * 所属部门
     */
    private Long sysDepartId;

    /**
     * 拥有者id
     */
    private Long ownerUserId;

    /**
     * 拥有者
     */
    private String ownerUserName;

    /**
     * 修改人id
     */
    private Long updateUserId;

    /**
     * 修改人
     */
    private String updateUserName;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 是否删除(0否1是)
     */
    private Integer isDelete;

    /**
     * 税率
     */
    private String taxRate;

    /**
     * 开票商品名称
     */
    private String psSpuInvoiceName;

    /**
     * 规格型号
     */
    private String psSkuSpecValue;

    /**
     * 商品类型，（正品，礼品，赠品，余货，二手，虚拟，真实，课程，套餐，保卡，保险，邮发）
     */
    private String psSpuClassify;

    /**
     * 费用税率
     */
    private String mdmExpenseTaxRate;

    /**
     * 开票商品编码
     */
    private String mdmTaxCode;

}

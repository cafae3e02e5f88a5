/*
 * Holds one row of the fc_ap_expense table as a MyBatis-Plus entity. Each field is a column, and
 * Lombok generates the accessors, so the class has no behaviour of its own. The columns group into
 * the source document the row was derived from, the settlement party, the charge item, the product
 * down to SKU level and the department. They also cover quantities with prices and amounts, audit
 * and charge-off audit records, and invoicing and payment progress. Audit, creation and charge-off
 * values are plain fields set by callers; nothing in this class fills them in or checks them
 * against each other.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
@TableName("fc_ap_expense")
public class FcApExpense extends BaseDo implements Serializable {
    /**
     * Fixed version id for Java serialization. Keep it unchanged while stored or transmitted
     * instances must still deserialize, since a different value makes earlier serialized forms
     * incompatible with this class.
     */
    private static final long serialVersionUID = 2908427418058479638L;

    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据类型编码
     */
    private String orderType;

    /**
     * 来源单据类型（领料单，移库单，ys核销单，其他入库,其他出库）
     */
    private String sourceBill;

    /**
     * 来源单据类型(分销单:STOCK_OUT_RESULT,经销单:STOCK_OUT_RESULT_JX,寄售单:STOCK_OUT_RESULT_JS)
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
    private Date billDate;

    /**
     * 审核日期
     */
    private Date auditDate;

    /**
     * 订单日期
     */
    private Date orderDate;

    /**
     * 订单审核日期
     */
    private Date orderAuditDate;

    /**
     * 开票日期
     */
    private Date invoiceDate;

    /**
     * 结算方编码
     */
    private String settlementType;

    /**
     * 结算方mdm_id
     */
    private Long settlementId;

    /**
     * 结算方编号
     */
    private String settlementCode;

    /**
     * 结算方名称
     */
    private String settlementName;

    /**
     * 费用项目mdm_id
     */
    private Long mdmChargeId;

    /**
     * 费用项目编码
     */
    private String mdmChargeCode;

    /**
     * 费用项目名称
     */
    private String mdmChargeName;

    /**
     * 费用项目税率
     */
    private String mdmExpenseTaxRate;

    /**
     * 费用项目税种
     */
    private String mdmTaxCode;

    /**
     * 归属公司id
     */
    private Long mdmBelongCompanyId;

    /**
     * 归属公司名称
     */
    private String mdmBelongCompanyName;

    /**
     * 商品品牌mdm_id
     */
    private Long psBrandId;

    /**
     * 商品品牌编码
     */
    private String psBrandCode;

    /**
     * 商品品牌名称
     */
    private String psBrandName;

    /**
     * 商品品牌Logo(用于列表显示)
     */
    private String psBrandLogo;

    /**
     * 商品类型(样品sample,商品 merchandise,虚拟商品 virtual,赠品present,组合商品 package)允许多个
     */
    private String psSpuType;

    /**
     * 商品SPUid
     */
    private Long psSpuId;

    /**
     * 商品SPU编号
     */
    private String psSpuCode;

    /**
     * 商品SPU名称
     */
    private String psSpuName;

    /**
     * 开票名称
     */
    private String psSpuInvoiceName;

    /**
     * 规格名称_规格值
     */
    private String psSkuSpecValue;

    /**
     * 商品分类(实物,虚拟，赠品)
     */
    private String psSpuClassify;

    /**
     * 商品SKUid
     */
    private Long psSkuId;

    /**
     * 商品SKU编号
     */
    private String psSkuCode;

    /**
     * 商品SKU名称
     */
    private String psSkuName;

    /**
     * SKU条码
     */
    private String psBarCode;

    /**
     * 单位
     */
    private String psUnit;

    /**
     * 部门ID
     */
    private Long mdmDepartmentId;

    /**
     * 部门名称
     */
    private String mdmDepartmentName;

    /**
     * 子部门ID
     */
    private Long mdmChildDepartmentId;

    /**
     * 子部门名称
     */
    private String mdmChildDepartmentName;

    /**
     * 摘要
     */
    private String remark;

    /**
     * Unlike settlementQty and the invoiced and uninvoiced quantities, which are BigDecimal, this
     * count is an Integer. Combining them needs a conversion such as BigDecimal.valueOf(orderQty),
     * and a null value throws NullPointerException when it is unboxed.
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
     * 折扣
     */
    private BigDecimal discount;

    /**
     * 结算价格
     */
    private BigDecimal settlementPrice;

    /**
     * 结算金额
     */
    private BigDecimal settlementMoney;

    /**
     * 结算币种
     */
    private String currency;

    /**
     * 审核状态:源单为分销/经销/寄售时:未审核(待审核)/审核(已完成)两种
     * 来源单据为(领料单，移库单，YS核销单，其他入库，其他出库)  未审核/已审核/已取消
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
     * 其他入库单ID
     */
    private Long sgInResultId;

    /**
     * 其他入库单no
     */
    private String sgInResultNo;

    /**
     * 其他出库单ID
     */
    private Long sgOutResultId;

    /**
     * 其他出库单no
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
     * 源单出库价格(发出商品价格)
     */
    private BigDecimal outPrice;

    /**
     * 发出商品金额
     */
    private BigDecimal outMoney;

    /**
     * 最终入库价格
     */
    private BigDecimal inPrice;

    /**
     * 最终入库金额
     */
    private BigDecimal inMoney;

    /**
     * 开票状态 (未开票、部分开票、全部开票)
     */
    private String invoiceStatus;

    /**
     * 付款状态 (未付款、部分付款 、全部付款)
     */
    private String payStatus;

    /**
     * 已开金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 未开金额
     */
    private BigDecimal notInvoiceMoney;

    /**
     * 已开数量
     */
    private BigDecimal invoiceQty;

    /**
     * 未开数量
     */
    private BigDecimal notInvoiceQty;

    /**
     * 已开票号
     */
    private String fcInputInvoiceNos;

    /**
     * V6录入票号
     */
    private String systemInvoiceNos;

    /**
     * 已付金额
     */
    private BigDecimal payMoney;

    /**
     * 供货价格
     */
    private BigDecimal psSupplyPrice;

    /**
     * 未付金额
     */
    private BigDecimal notPayMoney;

    /**
     * 平账审核时间
     */
    private Date chargeOffCheckTime;

    /**
     * 平账审核人id
     */
    private Long chargeOffCheckUserId;

    /**
     * 平账审核人
     */
    private String chargeOffCheckUserName;

    /**
     * sku的第三方外部系统编码
     */
    private String psSkuThirdWmsCode;

}

/*
 * Holds one expense line for an accounts-payable save request as a plain Serializable data carrier
 * with no behaviour of its own. Lombok generates the accessors, equality and string form from the
 * field list at compile time. Every value, including amounts such as settlementMoney that the
 * field comments describe as products, is stored exactly as the caller sets it and is never
 * computed or checked here.
 */
package com.valsalin.fc.model.dto.ap;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds a getter and setter for every field, and equals, hashCode and toString over all of
 * them. Because every field is mutable and part of hashCode, changing one, such as id, after the
 * object is placed in a HashSet or used as a HashMap key makes it unfindable there. BigDecimal
 * fields compare by scale as well as value: settlementMoney of 1.0 versus 1.00 makes two otherwise
 * identical objects unequal. The date fields are java.util.Date, so they carry a time of day; the
 * yyyy-MM-dd format in their comments is not enforced by this class.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class FcApExpenseSaveDTO implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable when fields are added or
     * removed. Changing this number makes Java serialization reject data written with the old
     * value, throwing InvalidClassException on read.
     */
    private static final long serialVersionUID = -710544352508836765L;
    /**
     * 费用单详情id
     */
    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 来源单据（A1、A3、A6、B1、B2、B7、B8）多张单据之间用‘：：’隔开（详见单据列表）
     */
    private String sourceBill;

    /**
     * 单据类型
     */
    private String sourceBillType;

    /**
     * 来源单据ID
     */
    private Long sourceBillId;

    /**
     * 来源单据编号 多张单据之间用‘：：’隔开（详见单据列表）
     */
    private String sourceBillNo;

    /**
     * 日期 yyyy-MM-dd
     */
    private Date billDate;

    /**
     * 审核日期 yyyy-MM-dd
     */
    private Date auditDate;

    /**
     * 下单日期yyyy-MM-dd
     */
    private Date orderDate;

    /**
     * 下单审核日期yyyy-MM-dd
     */
    private Date orderAuditDate;

    /**
     * 收款类型
     */
    private String settlementType;

    /**
     * 结算主体id
     */
    private Long settlementId;

    /**
     * 结算主体编码
     */
    private String settlementCode;

    /**
     * 结算主体名称
     */
    private String settlementName;

    /**
     * 费用类型id
     */
    private Long mdmChargeId;

    /**
     * 费用类型编码
     */
    private String mdmChargeCode;

    /**
     * 费用类型名称
     */
    private String mdmChargeName;

    /**
     * 所属管家婆id
     */
    private Long mdmBelongCompanyId;

    /**
     * 所属管家婆名称
     */
    private String mdmBelongCompanyName;

    /**
     * 品牌id
     */
    private Long psBrandId;

    /**
     * 品牌编码
     */
    private String psBrandCode;

    /**
     * 品牌名称
     */
    private String psBrandName;

    /**
     * This brand value sits beside the brand id, code and name but has no documentation. It is
     * held as an unvalidated String, may be null, and, like every field, is part of equals,
     * hashCode and toString.
     */
    private String psBrandLogo;

    /**
     * 商品类型:ZC-正常商品  FX-分销商品  ZP-赠品  FZ-辅助商品
     */
    private String psSpuType;

    /**
     *   商品类别：SP-商品  FW-服务  XF-虚拟商品  PC-配件  FL-辅料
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
     * 规格id
     */
    private Long psSkuId;

    /**
     * 规格编码
     */
    private String psSkuCode;

    /**
     * 规格名称
     */
    private String psSkuName;

    /**
     * 条形码
     */
    private String psBarCode;

    /**
     * 单位
     */
    private String psUnit;

    /**
     * 订单数量
     */
    private Integer orderQty;

    /**
     * 费用数量（存储中转费数量）
     */
    private BigDecimal settlementQty;

    /**
     * 吊牌价（不含税）
     */
    private BigDecimal psCounterPrice;

    /**
     * 折扣（小数位数点格式）
     * 2折：0.2
     */
    private BigDecimal discount;

    /**
     * 费用单价
     */
    private BigDecimal settlementPrice;

    /**
     * 费用金额 (费用数量*费用单价)
     */
    private BigDecimal settlementMoney;

    /**
     * 币别
     */
    private String currency;

    /**
     * 单据状态：未审核 1，已审核 2，已关闭 3
     */
    private String checkStatus;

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
     * 入库通知单明细id
     */
    private Long sgInResultId;

    /**
     * 入库通知单编码
     */
    private String sgInResultNo;

    /**
     * 出库通知单明细单据id
     */
    private Long sgOutResultId;

    /**
     * 出库通知单编码
     */
    private String sgOutResultNo;

    /**
     * 平台成本价
     */
    private BigDecimal psCostPrice;

    /**
     * 平台成本金额
     */
    private BigDecimal psCostMoney;

    /**
     * 调出价
     */
    private BigDecimal outPrice;

    /**
     * 调出金额
     */
    private BigDecimal outMoney;
    /**
     * 调入价
     */
    private BigDecimal inPrice;

    /**
     * 调入金额
     */
    private BigDecimal inMoney;

    /**
     * 开票状态：已开票、未开票
     */
    private String invoiceStatus;

    /**
     * 付款状态
     */
    private String payStatus;

    /**
     * 已开票冲抵
     */
    private BigDecimal invoiceMoney;

    /**
     * 应付冲抵单
     */
    private Long fcInvoiceId;

    /**
     * 登记实收id
     */
    private Long fcRegisterActuallyPaidId;

    /**
     * 应付冲抵单编号
     */
    private String fcInvoiceNo;

    /**
     * 付款金额
     */
    private BigDecimal payMoney;

    /**
     * 未付金额
     */
    private BigDecimal notPayMoney;

    /**
     * ps供货合同价格
     */
    private BigDecimal psSupplyPrice;

    /**
     * 三方码
     */
    private String psSkuThirdWmsCode;

}

package com.valsalin.fc.model.dto.fp;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 费用核销明细
 */
@Data
public class FcFpRegisterDetailDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 关联[费用核销].ID
     */
    private Long fcFpRegisterId;

    /**
     * 关联[应付费用单].ID
     */
    private Long fcApExpenseId;

    /**
     * 关联[进项发票].ID
     */
    private Long fcInputInvoiceId;

    /**
     * 关联[进项发票费用明细].ID
     */
    private Long fcInputInvoiceExpenseDetailId;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 来源单据
     */
    private String sourceBill;

    /**
     * 来源单据类型
     */
    private String sourceBillType;

    /**
     * 来源单据ID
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
     * 结算单审批完成时间
     */
    private Date auditDate;

    /**
     * 结算对象类型
     */
    private String settlementType;

    /**
     * 结算对象ID
     */
    private Long settlementId;

    /**
     * 结算对象编码
     */
    private String settlementCode;

    /**
     * 结算对象名称
     */
    private String settlementName;

    /**
     * 费用类型ID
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
     * 经营主体id
     */
    private Long mdmBelongCompanyId;

    /**
     * 经营主体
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
     * 品牌LOGO
     */
    private String psBrandLogo;

    /**
     * 货品类型
     */
    private String psSpuType;

    /**
     * SPU id
     */
    private Long psSpuId;

    /**
     * SPU编码
     */
    private String psSpuCode;

    /**
     * SPU名称
     */
    private String psSpuName;

    /**
     * SKU id
     */
    private Long psSkuId;

    /**
     * SKU编码
     */
    private String psSkuCode;

    /**
     * SKU名称
     */
    private String psSkuName;

    /**
     * 条码
     */
    private String psBarCode;

    /**
     * 单位
     */
    private String psUnit;

    /**
     * 采购数量
     */
    private Integer orderQty;

    /**
     * 核销数量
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
     * 核销单价
     */
    private BigDecimal settlementPrice;

    /**
     * 核销金额
     */
    private BigDecimal settlementMoney;

    /**
     * 已核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * 本次核销金额
     */
    private BigDecimal theVerificationMoney;

    /**
     * 币别
     */
    private String currency;

    /**
     * 核销状态
     */
    private String chargeOffCheckStatus;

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
     * 关联[入库单].ID
     */
    private Long sgInResultId;

    /**
     * 入库单据号
     */
    private String sgInResultNo;

    /**
     * 关联[出库单].ID
     */
    private Long sgOutResultId;

    /**
     * 出库单据号
     */
    private String sgOutResultNo;

    /**
     * 结算成本价
     */
    private BigDecimal psCostPrice;

    /**
     * 结算成本金额
     */
    private BigDecimal psCostMoney;

    /**
     * 出库单价
     */
    private BigDecimal outPrice;

    /**
     * 出库金额
     */
    private BigDecimal outMoney;

    /**
     * 入库单价
     */
    private BigDecimal inPrice;

    /**
     * 入库金额
     */
    private BigDecimal inMoney;

    /**
     * 发票是否匹配
     */
    private String invoiceStatus;

    /**
     * 费用是否匹配
     */
    private String payStatus;

    /**
     * 发票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 发票号
     */
    private String invoiceNo;

    /**
     * 费用金额
     */
    private BigDecimal payMoney;

    /**
     * 未付金额
     */
    private BigDecimal notPayMoney;

    /**
     * 供货价
     */
    private BigDecimal psSupplyPrice;

    /**
     * 核销日期
     */
    private Date chargeOffCheckTime;

    /**
     * 核销人id
     */
    private Long chargeOffCheckUserId;

    /**
     * 核销人
     */
    private String chargeOffCheckUserName;

    /**
     * 收款日期
     */
    private Date chargeTime;

    /**
     * 收款人id
     */
    private Long chargeUserId;

    /**
     * 收款人
     */
    private String chargeUserName;

    /**
     * 费用来源
     */
    private Integer fcApExpenseSource;
}

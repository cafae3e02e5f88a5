package com.valsalin.fc.model.dto.apply;

import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;

/**
 * <p>
 * 付款申请单采购入库记录表 DTO实体类
 * </p>
 */
@Data
public class FcPaymentApplyPurchaseRecordDTO {

    /**
     * 主键ID
     */
    private Long id;

    /**
     * 付款申请单ID
     */
    private Long paymentApplyId;

    /**
     * 付款申请单编号
     */
    private String paymentApplyNo;
    /**
     * 来源单据
     */
    @NotNull(message = "费用来源单据不能为空")
    private Integer sourceBill;

    /**
     * 来源单据类型
     */
    private Integer sourceBillType;

    /**
     * 来源单据编号
     */
    private String sourceBillNo;

    /**
     * 来源单据ID
     */
    private Long sourceBillId;

    /**
     * 本次申请应付金额
     */
    @NotNull(message = "本次申请应付金额不能为空")
    @Min(value = 0, message = "本次申请应付金额不能小于0")
    private BigDecimal applyMoney;


    /**
     * 本次申请抵扣金额
     */
    @NotNull(message = "本次申请抵扣金额不能为空")
    @Min(value = 0, message = "本次申请抵扣金额不能小于0")
    private BigDecimal discountMoney;


    /**
     * 本次实付金额
     */
    @NotNull(message = "本次实付金额不能为空")
    @Min(value = 0, message = "本次实付金额不能小于0")
    private BigDecimal payMoney;

    /**
     * 发票登记编号
     */
    private String fpRegisterBillNos;
    /**
     * 供应商品牌IDs
     */
    private String psBrandIds;
    /**
     * 供应商品牌Codes
     */
    private String psBrandCodes;
    /**
     * 供应商品牌Names
     */
    private String psBrandNames;
    /**
     * 是否内部往来业务
     */
    private Integer isInternal;

}

package com.valsalin.fc.model.dto.fp;

import com.alibaba.fastjson.annotation.JSONField;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @description: 付款登记单
 */
@Data
public class FcFpRegisterDTO {

    /**
     * id
     */
    private Long id;

    /**
     * 付款登记单号
     */
    private String billNo;

    /**
     * 来源单据类型
     */
    @NotBlank(message = "来源单据不能为空！")
    private String sourceBill;

    /**
     * 来源单据id
     */
    private Long sourceBillId;

    /**
     * 来源单据号
     */
    private String sourceBillNo;

    /**
     * 收款人
     */
    private String payee;

    /**
     * 结算对象类型
     */
    @NotBlank(message = "结算对象类型不能为空！")
    private String settlementType;

    /**
     * 结算对象id
     */
    @NotNull(message = "结算对象不能为空！")
    private Long settlementId;

    /**
     * 结算对象编码
     */
    private String settlementCode;

    /**
     * 结算对象
     */
    private String settlementName;

    /**
     * 所属公司id
     */
    @NotNull(message = "所属公司不能为空！")
    private Long mdmBelongCompanyId;

    /**
     * 所属公司name
     */
    private String mdmBelongCompanyName;

    /**
     * 付款类型
     */
    @NotBlank(message = "付款类型不能为空！")
    private String payType;

    /**
     * 付款方式
     */
    @NotBlank(message = "付款方式不能为空！")
    private String payWay;

    /**
     * 付款金额
     */
    private BigDecimal payMoney;

    /**
     * 抵扣金额
     */
    private BigDecimal deductionMoney;

    /**
     * 应未核销金额
     */
    private BigDecimal shouldUnVerificationMoney;

    /**
     * 本位币未核销金额
     */
    private BigDecimal tallyUnVerificationMoney;

    /**
     * 币别
     */
    @NotBlank(message = "币别不能为空！")
    private String currency;

    /**
     * 实付时间
     */
    @NotNull(message = "实付时间不能为空！")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date payTime;

    /**
     * 支付流水号
     */
    private String paySerialNo;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 银行
     */
    private String bank;

    /**
     * 确认状态
     */
    private String confirmStatus;

    /**
     * 核销状态
     */
    private String checkStatus;

    /**
     * 冲销状态
     */
    private String chargeOffStatus;

    /**
     * 备注
     */
    private String remark;

    /**
     * 支付凭证
     */
    private String payVoucher;

    /**
     * 是否内部
     */
    private Integer isInternal;

}

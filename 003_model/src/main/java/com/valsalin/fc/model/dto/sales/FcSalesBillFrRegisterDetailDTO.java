/*
 * Holds one detail row of a sales bill that refers to a receivable write-off record by id and
 * carries the amount written off, plus receipt, settlement, ownership and audit fields. The two
 * @NotNull checks only run when a caller applies Bean Validation.
 */
package com.valsalin.fc.model.dto.sales;

import com.alibaba.fastjson.annotation.JSONField;

import jakarta.validation.constraints.NotNull;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class FcSalesBillFrRegisterDetailDTO {

    private Long id;

    private Long fcSalesBillId;

    /**
     * 应收核销费用id
     */
    @NotNull(message = "应收核销费用id 不能为空")
    private Long fcFrRegisterId;

    private Long arExpenseId;

    private String fcFrRegisterBillNo;

    /**
     * 本次核销金额
     */
    @NotNull(message = "本次核销金额 不能为空")
    private BigDecimal writeOffMoney;

    private String billNo;

    private String confirmStatus;

    /**
     * 核销状态
     */
    private String chargeOffStatus;

    /**
     * 收款方式
     */
    private String receiptsWay;

    private String settleType;

    /**
     * 回款人类型
     */
    private String settlementType;

    private Long settlementId;

    private Long mdmBelongCompanyId;

    private String currency;

    private String sourceType;

    private String sourceBillNo;

    private String cusCustomerCode;

    private Long sysCompanyId;

    private Long sysDepartId;

    private Long createUserId;

    private String createUserName;

    private Long ownerUserId;

    private String ownerUserName;

    /**
     * fastjson writes and reads this date as year-month-day only, so any time of day is lost in
     * JSON.
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date createTime;

    private Long updateUserId;

    private String updateUserName;

    /**
     * Uses the same date-only JSON format as createTime.
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date updateTime;

    private Integer isDelete;

    /**
     * 收款类型
     */
    private String receiptsType;

    /**
     * 付款方
     */
    private String payer;

    /**
     * 流水号
     */
    private String paySerialNo;
}

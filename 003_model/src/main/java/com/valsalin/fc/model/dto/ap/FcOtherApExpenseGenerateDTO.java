/*
 * Holds the input fields for generating an expense bill: settlement party, company, charge,
 * amount, currency, product, check and department data. The null checks and their messages apply
 * only when a validator runs on the object, such as a Spring @Valid parameter; otherwise any field
 * may stay null.
 */
package com.valsalin.fc.model.dto.ap;

import com.alibaba.fastjson.annotation.JSONField;

import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field.
 */
@Data
public class FcOtherApExpenseGenerateDTO  implements Serializable {
    private Long id;
    private String billNo;
    @NotNull(message = "费用类型不能为空")
    private String orderType;
    @NotNull(message = "费用来源单据不能为空")
    private String sourceBill;
    /**
     * Both annotations use a day-only pattern, so fastjson output and Spring parameter binding
     * keep no time of day.
     */
    @NotNull(message = "业务日期不能为空")
    @JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    private Date billDate;
    @NotNull(message = "结算对象不能为空")
    private String settlementType;
    @NotNull(message = "结算对象ID不能为空")
    private Long settlementId;
    private String settlementCode;
    private String settlementName;
    @NotNull(message = "所属公司ID不能为空")
    private Long mdmBelongCompanyId;
    private String mdmBelongCompanyName;
    @NotNull(message = "费用名称ID不能为空")
    private Long mdmChargeId;
    private String mdmChargeCode;
    private String mdmChargeName;
    private BigDecimal settlementQty;
    private BigDecimal settlementPrice;
    /**
     * Only the total is required; quantity and price may be null, and nothing here ties them to
     * it.
     */
    @NotNull(message = "结算金额不能为空")
    private BigDecimal settlementMoney;
    @NotNull(message = "结算币别不能为空")
    private String currency;
    private Long psBrandId;
    private String psBrandCode;
    private String psBrandName;
    private String psBrandLogo;
    private String psSpuType;
    private Long psSpuId;
    private String psSpuCode;
    private String psSpuName;
    private Long psSkuId;
    private String psSkuCode;
    private String psSkuName;
    private String psBarCode;
    private String psUnit;
    private String checkStatus;
    /**
     * With the same day-only pattern as billDate, any time of day in the check time is dropped
     * when written as JSON.
     */
    @JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    private Date checkTime;
    private Long checkUserId;
    private String checkUserName;
    private Long mdmDepartmentId;
    private String mdmDepartmentName;
    private Long mdmChildDepartmentId;
    private String mdmChildDepartmentName;
    private String remark;

}

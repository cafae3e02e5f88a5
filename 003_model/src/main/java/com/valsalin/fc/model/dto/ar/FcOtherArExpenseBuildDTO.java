/*
 * Holds the fields of one expense record with no behaviour of its own: Bean Validation @NotNull
 * constraints mark the fields a caller must supply, fastjson and Spring data binding both use
 * yyyy-MM-dd for the two dates, and Lombok generates the getters, setters, equals/hashCode and
 * toString over every field.
 */
package com.valsalin.fc.model.dto.ar;

import com.alibaba.fastjson.annotation.JSONField;

import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * equals and hashCode cover all fields, id included, and change whenever a setter runs, so an
 * instance kept in a hash-based collection should not be mutated.
 */
@Setter
@Getter
@EqualsAndHashCode
@ToString
public class FcOtherArExpenseBuildDTO implements Serializable {

    private Long id;
    /**
     * 单号
     */
    private String billNo;

    /**
     * 费用类型
     */
    @NotNull(message = "费用类型不能为空")
    private String orderType;

    /*
     * 来源单据
     */
    @NotNull(message = "费用来源单据不能为空")
    private String sourceBill;

    /*
     * 单据日期
     */
    @JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date billDate;

    /*
     * 结算对象
     */
    @NotNull(message = "结算对象不能为空")
    private String settlementType;

    /**
     * 结算对象ID
     */
    @NotNull(message = "结算对象ID不能为空")
    private Long settlementId;

    /*
     * 结算对象的编码
     */
    private String settlementCode;

    /*
     * 结算对象的名称
     */
    private String settlementName;

    /*
     * 所属公司ID
     */
    @NotNull(message = "所属公司ID不能为空")
    private Long mdmBelongCompanyId;

    /*
     * 所属公司名称
     */
    private String mdmBelongCompanyName;

    /*
     * 费用ID
     */
    @NotNull(message = "费用ID不能为空")
    private Long mdmExpenseId;

    /*
     * 费用编码
     */
    private String mdmExpenseCode;

    /*
     * 费用名称
     */
    private String mdmExpenseName;

    /*
     * 结算数量
     */
    private BigDecimal settlementQty;

    /*
     * 结算单价
     */
    private BigDecimal settlementPrice;

    /**
     * 结算金额
     */
    @NotNull(message = "结算金额不能为空")
    private BigDecimal settlementMoney;

    /*
     * 结算币别
     */
    @NotNull(message = "结算币别不能为空")
    private String currency;

    /**
     * None of the ps-prefixed fields carries a constraint, so any of them may still be null after
     * validation.
     */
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

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * The date-only pattern drops the time of day when checkTime is formatted, and a parsed value
     * starts at midnight.
     */
    @JSONField(format = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date checkTime;

    private Long checkUserId;

    private String checkUserName;

    /**
     * 业务部门ID
     */
    private Long orgSalesmanDeptId;

    /**
     * 业务部门名称
     */
    private String orgSalesmanDeptName;

    private Long orgSalesmanCauseDeptId;

    private String orgSalesmanCauseDeptName;

    private String remark;

    /**
     * isInternal is a boxed Integer with no constraint, so it may be null or any int value.
     */
    private Integer isInternal;
}

/*
 * Holds the filter criteria for a paged search of payment-receipt registrations, with paging
 * inherited from PageParam. Lombok generates the accessors, and equals/hashCode include the
 * parent's fields. Text filters mostly pair a value list with an IsFuzzy Integer, and numeric and
 * date filters come as Min/Max or Start/End pairs. isConnFtpQuery reports whether any available or
 * frozen amount bound was supplied.
 */
package com.valsalin.fc.model.dto.fr;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.dto.PageParam;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 收款登记
 * 分页查询
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcFrRegisterListByPageDTO extends PageParam {

    /**
     * Restricts the search to specific registration ids.
     */
    private List<Long> idList;

    private List<String> billNoList;
    /**
     * Flag paired with billNoList; the same list-plus-IsFuzzy pairing repeats for the other text
     * filters below.
     */
    private Integer billNoIsFuzzy;

    private List<String> settlementList;
    private Integer settlementIsFuzzy;

    private List<String> settlementNoList;
    private Integer settlementNoIsFuzzy;

    private List<String> payerList;
    private Integer payerIsFuzzy;

    /**
     * A single source bill number kept beside its list form, so callers can send either.
     */
    private String sourceBillNo;
    private List<String> sourceBillNoList;
    private Integer sourceBillNoIsFuzzy;

    private List<String> sourceBillTypeList;

    private List<String> companyNameList;

    private List<String> receiptsTypeList;

    private List<String> receiptsWayList;

    private List<String> chargeOffStatusList;

    private List<String> confirmStatusList;

    private List<String> markList;

    /**
     * Min/Max pairs bound a range; they are object types, so an unset bound stays null.
     */
    private BigDecimal receiptsMoneyMin;
    private BigDecimal receiptsMoneyMax;

    private BigDecimal deductionMoneyMin;
    private BigDecimal deductionMoneyMax;

    /**
     * One pattern is shared by Spring request binding and fastjson, so the same text works as a
     * form parameter or in a JSON body.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date receiptsTimeStart;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date receiptsTimeEnd;

    private String createUserName;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTimeStart;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date createTimeEnd;

    /**
     * The available and frozen amount bounds are the four fields isConnFtpQuery checks.
     */
    private BigDecimal availAmountMin;
    private BigDecimal availAmountMax;

    private BigDecimal freezeAmountMin;
    private BigDecimal freezeAmountMax;

    private List<String> paySerialNoList;
    private Integer paySerialNoIsFuzzy;

    private List<String> cusAccountList;
    private Integer cusAccountIsFuzzy;

    private List<String> accountList;
    private Integer accountIsFuzzy;
    private List<String> bankList;
    private Integer bankIsFuzzy;
    private List<String> cusBankList;
    private Integer cusBankIsFuzzy;

    private String flowPayer;
    /** 排序字段名称 **/
    private String orderByColumnName;
    /** 是否按升序排序 **/
    private String isOrder;

    /** 登记/下推标识
     * 不传 =全部
     * **/
    private Integer mark;

    private String detailSourceBillNo;
    private List<String> detailSourceBillNoList;
    private Integer detailSourceBillNoIsFuzzy;

    private String markSourceNo;
    private List<String> markSourceNoList;
    private Integer markSourceNoIsFuzzy;

    private List<String> settlementTypeList;

    private BigDecimal shouldUnVerificationMoneyMin;
    private BigDecimal shouldUnVerificationMoneyMax;

    private BigDecimal tallyUnVerificationMoneyMin;
    private BigDecimal tallyUnVerificationMoneyMax;

    private String remark;
    private String transferRemark;

    private String mdmBusinessDeptId;
    private List<String> mdmBusinessDeptIdList;
    private String mdmBusinessDeptName;
    /** 财务确认状态 **/
    private List<String> financeConfirmStatusList;
    /** 财务确认状态 **/
    private Integer financeConfirmStatus;
    /** 财务确认时间范围-起始 **/
    private Date financeConfirmTimeStart;
    /** 财务确认时间范围-至 **/
    private Date financeConfirmTimeEnd;
    /** 财务确认人 **/
    private String financeConfirmUser;
    /** 财务确认人ID **/
    private Long financeConfirmUserId;


    /**
     * 是否关联查询 根据是否输入可用金额与冻结金额决定
     * @return true 是关联查询
     */
    public boolean isConnFtpQuery(){
        // True as soon as any one of the four bounds is non-null. With only freezeAmountMax set,
        // the first test passes and the result is true. With all four null, the result is false
        // whatever other filters are set.
        return freezeAmountMin!=null||freezeAmountMax!=null||availAmountMin!=null||availAmountMax!=null;
    }

}

/*
 * Holds the filter criteria for a paged query of performance indicator records, read by fastjson
 * from snake_case JSON keys into camelCase fields. Range filters come as start/end or min/max
 * pairs, and several text filters pair a single value with a Boolean flag and a list of values.
 */
package com.valsalin.fc.model.dto.performanceindicator;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.model.dto.PageParam;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates the accessors, toString, equals and hashCode, and callSuper = true makes
 * equality also compare the fields inherited from PageParam.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PerformanceIndicatorQueryDTO extends PageParam {

    /**
     * This field has no JSONField name, so fastjson reads it under its own key, pageIndex.
     */
    private Integer pageIndex;
    private List<Long> ids;
    /**
     * 统计年月
     */
    @JSONField(name = "years_month_start")
    private String yearsMonthStart;

    @JSONField(name = "years_month_end")
    private String yearsMonthEnd;

    /**
     * 绩效编号
     */
    private String code;

    /**
     * It is a boxed Boolean, so when the key is missing from the JSON it stays null rather than
     * false.
     */
    private Boolean codeUnion;

    private List<String> codeList;


    /**
     * 考核归属部门
     */
    @JSONField(name = "mdm_cause_dept_id")
    private List<Long> mdmCauseDeptId;

    /**
     * Read from mdm_sub_dept_id; as a list it can carry several department ids in one request.
     */
    @JSONField(name = "mdm_sub_dept_id")
    private List<Long> mdmSubDeptId;

    /**
     * 总绩效目标金额
     */
    @JSONField(name = "total_performance_targets_money_min")
    private BigDecimal totalPerformanceTargetsMoneyMin;
    /**
     * 总绩效目标金额
     */
    @JSONField(name = "total_performance_targets_money_max")
    private BigDecimal totalPerformanceTargetsMoneyMax;


    /**
     * 绩效确认状态
     */
    @JSONField(name = "confirm_status")
    private List<String> confirmStatus;

    /**
     * 确认人
     */
    @JSONField(name = "confirm_user_name")
    private String confirmUserName;

    private Boolean confirmUserNameUnion;

    /**
     * This field has no JSONField annotation, so its JSON key is the camelCase name
     * confirmUserNameList, not a snake_case one.
     */
    private List<String> confirmUserNameList;

    /**
     * 确认日期
     */
    @JSONField(name = "confirm_time_start")
    private Date confirmTimeStart;

    /**
     * 确认日期
     */
    @JSONField(name = "confirm_time_end")
    private Date confirmTimeEnd;

    /**
     * 绩效生成日期
     */
    @JSONField(name = "create_time_start")
    private Date createTimeStart;

    /**
     * 绩效生成日期
     */
    @JSONField(name = "create_time_end")
    private Date createTimeEnd;

    /**
     * 生成人
     */
    @JSONField(name = "create_user_name")
    private String createUserName;

    private Boolean createUserNameUnion;

    private List<String> createUserNameList;

    /**
     * 业务员
     */
    @JSONField(name = "mdm_salesman_name")
    private String mdmSalesmanName;

    private Boolean mdmSalesmanNameUnion;

    private List<String> mdmSalesmanNameList;
    /**
     * 业务员编码
     */
    @JSONField(name = "mdm_salesman_code")
    private String mdmSalesmanCode;

    /**
     * Like the other Union flags, it stays null unless the JSON supplies it, and it is read under
     * its camelCase name.
     */
    private Boolean mdmSalesmanCodeUnion;

    private List<String> mdmSalesmanCodeList;

    /**
     * 所属品牌
     */
    @JSONField(name = "ps_brand_id")
    private List<Long> psBrandId;


}

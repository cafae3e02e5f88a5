/*
 * Maps one row of fc_performance_indicator through MyBatis-Plus as a monthly performance target
 * header with cause and owning departments, a total target amount, confirmation state with
 * confirmer and time, business line, type and shop. Per-salesman and per-brand amounts sit in
 * fc_performance_indicator_detail rows that reference this row by id. Lombok generates accessors,
 * and equals/hashCode also compare the BaseDo fields.
 */
package com.valsalin.fc.model.entity.performanceindicator;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 绩效目标
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("fc_performance_indicator")
public class FcPerformanceIndicator extends BaseDo {

    /**
     * 绩效目标编码
     */
    private String code;
    /**
     * 年月
     */
    private String yearsMonth;
    /**
     * 原因部门id(mdm_department)
     */
    private Long mdmCauseDeptId;
    /**
     * 原因部门名称
     */
    private String mdmCauseDeptName;
    /**
     * 归属部门id(mdm_department)
     */
    private Long mdmSubDeptId;
    /**
     * 归属部门名称
     */
    private String mdmSubDeptName;
    /**
     * 总绩效目标
     */
    private BigDecimal totalPerformanceTargetsMoney;
    /**
     * 确认状态
     */
    private String confirmStatus;
    /**
     * 确认人id(mdm_user)
     */
    private Long confirmUserId;
    /**
     * 确认人
     */
    private String confirmUserName;
    /**
     * 确认时间
     */
    private Date confirmTime;
    /**
     * 备注
     */
    private String remark;
    /**
     * 业务线部门编码
     */
    private String lineLevelDeptCode;
    /**
     * Business line department name paired with lineLevelDeptCode; like the other code or id and
     * name pairs here, both are plain columns and nothing in this class keeps them consistent.
     */
    private String lineLevelDeptName;
    /**
     * 绩效目标类型
     */
    private String type;
    /**
     * 店铺id
     */
    private Long mdmPlatformShopId;
    /**
     * 店铺名称
     */
    private String mdmPlatformShopName;
    /**
     * 店铺编码
     */
    private String mdmPlatformShopCode;
}

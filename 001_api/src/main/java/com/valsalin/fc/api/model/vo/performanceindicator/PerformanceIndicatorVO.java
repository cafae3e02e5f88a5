/*
 * Carries a performance-indicator header for one year-month: responsible and second-level
 * departments, total target amount, confirmation status with confirmer and time, type, platform
 * shop and business line; fastjson writes the total amount as a JSON string.
 */
package com.valsalin.fc.api.model.vo.performanceindicator;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Equality and hash code also include fields inherited from BaseDo, so headers matching here but
 * differing in base fields are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PerformanceIndicatorVO extends BaseDo {

    /**
     * 编码
     */
    private String code;

    /**
     * 年月
     */
    private String yearsMonth;

    /**
     * 销售目标责任部门ID
     */
    private Long mdmCauseDeptId;

    /**
     * 销售目标责任部门NAME
     */
    private String mdmCauseDeptName;


    /**
     * 二级部门ID
     */
    private Long mdmSubDeptId;

    /**
     * 二级部门NAME
     */
    private String mdmSubDeptName;

    /**
     * 总绩效目标金额
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal totalPerformanceTargetsMoney;

    /**
     * 确认状态
     */
    private String confirmStatus;

    /**
     * 确认人ID
     */
    private Long confirmUserId;

    /**
     * 确认人NAME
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
     * 绩效类型
     */
    private String type;

    /**
     * 平台店铺
     */
    private Long mdmPlatformShopId;
    /**
     * Name of the shop identified by mdmPlatformShopId; a plain setter means nothing keeps it in
     * step with the ID.
     */
    private String mdmPlatformShopName;
    /**
     * Shop code, set independently of the ID and name.
     */
    private String mdmPlatformShopCode;

    /**
     * 条线CODE 对应业务部门CODE
     */
    private String lineLevelDeptCode;

    /**
     * 条线NAME 对应业务部门NAME
     */
    private String lineLevelDeptName;


}

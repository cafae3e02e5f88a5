/*
 * Carries the input for saving a performance indicator: month, division and sub-department ids and
 * names, type, total target, remark and detail rows. Bean Validation rejects blank or null
 * required fields, and @Valid cascades the checks into each detail entry.
 */
package com.valsalin.fc.model.dto.performanceindicator;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.List;

/**
 * Lombok's equals and hashCode cover every field, including both lists.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class PerformanceIndicatorSaveDTO {

    /**
     * No constraint here, so id and ids may be null.
     */
    private Long id;
    /**
     * id集合
     */
    private List<Long> ids;
    /**
     * 年月
     */
    @NotBlank(message = "请选择月份！")
    private String yearsMonth;
    /**
     * 事业部
     */
    @NotNull(message = "请选择事业部！")
    private Long mdmCauseDeptId;
    /**
     * Checked apart from the id, so both id and name must be given.
     */
    @NotBlank(message = "请选择事业部！")
    private String mdmCauseDeptName;
    /**
     * 子部门
     */
    @NotNull(message = "请选择子部门！")
    private Long mdmSubDeptId;
    @NotBlank(message = "请选择子部门！")
    private String mdmSubDeptName;
    /**
     * 业绩类型
     */
    @NotBlank(message = "业绩类型不能为空")
    private String type;
    /**
     * 总业绩目标
     */
    private BigDecimal totalPerformanceTargetsMoney;
    /**
     * 备注
     */
    private String remark;
    /**
     * 线级部门
     */
    private String lineLevelDeptCode;
    /**
     * Neither line-level field is validated.
     */
    private String lineLevelDeptName;
    /**
     * 平台店铺
     */
    private Long mdmPlatformShopId;
    /**
     * 业绩指标详情
     */
    @Valid
    private List<PerformanceIndicatorDetailDTO> performanceIndicatorDetailList;

}

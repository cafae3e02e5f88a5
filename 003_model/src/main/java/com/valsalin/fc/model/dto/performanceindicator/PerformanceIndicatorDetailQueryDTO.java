/*
 * Holds query and input fields for performance indicator detail rows, plus inherited paging
 * fields; Lombok's equals and hashCode include the inherited fields.
 */
package com.valsalin.fc.model.dto.performanceindicator;

import com.valsalin.fc.model.dto.PageParam;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 业绩指标明细表
  入参
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PerformanceIndicatorDetailQueryDTO extends PageParam {

    private Long id;

    private List<Long> ids;

    /**
     * NotNull rejects only null, while the NotBlank checks below also reject empty or
     * whitespace-only text, and all apply only when validation runs.
     */
    @NotNull(message = "业务员不能为空！")
    private Long mdmSalesmanId;

    @NotBlank(message = "业务员不能为空！")
    private String mdmSalesmanName;

    @NotBlank(message = "业务员编码不能为空！")
    private String mdmSalesmanCode;

    @NotNull(message = "品牌不能为空！")
    private Long psBrandId;

    /**
     * Brand code has no constraint, unlike brand name.
     */
    private String psBrandCode;

    @NotBlank(message = "品牌不能为空！")
    private String psBrandName;

    /**
     * 绩效目标金额
     */
    private BigDecimal performanceTargetsMoney;

    private Long fcPerformanceIndicatorId;

    private String savePerformanceIndicatorDetailList;

    private Long mdmSubDeptId;

    private String mdmSubDeptName;
}

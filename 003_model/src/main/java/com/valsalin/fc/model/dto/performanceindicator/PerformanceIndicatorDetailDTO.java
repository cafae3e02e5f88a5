/*
 * Holds one salesman-and-brand performance target line; Bean Validation rejects a missing
 * salesman, brand or target amount, and easypoi @Excel binds three fields to spreadsheet columns,
 * with Lombok @Data generating the accessors.
 */
package com.valsalin.fc.model.dto.performanceindicator;

import cn.afterturn.easypoi.excel.annotation.Excel;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.math.BigDecimal;

/**
 * <p>
 * DTO
 * </p>
 */
@Data
public class PerformanceIndicatorDetailDTO {

    private Long id;

    @NotNull(message = "业务员不能为空！")
    private Long mdmSalesmanId;

    @NotBlank(message = "业务员不能为空！")
    private String mdmSalesmanName;

    @NotBlank(message = "业务员编码不能为空！")
    @Excel(name = "业务员编码",isImportField = "true")
    private String mdmSalesmanCode;

    @NotNull(message = "品牌不能为空！")
    private Long psBrandId;

    private String psBrandCode;

    @NotBlank(message = "品牌不能为空！")
    @Excel(name = "品牌",isImportField = "true")
    private String psBrandName;

    @NotNull(message = "业绩目标金额 不能为空")
    @Excel(name = "业绩目标",isImportField = "true")
    private BigDecimal performanceTargetsMoney;

    private Long fcPerformanceIndicatorId;

    private Boolean isObjectNull;


}

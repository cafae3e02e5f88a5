/*
 * Mirrors the detail DTO's fields without any validation or @Excel annotations, and adds
 * excelRowNum and mdmPlatformShopName; Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.valsalin.fc.model.dto.performanceindicator;

import lombok.Data;

import java.math.BigDecimal;

/**
 * <p>
 * 导入DTO
 * </p>
 */
@Data
public class PerformanceIndicatorDetailImportDTO{

    private Long id;

    private Long mdmSalesmanId;

    private String mdmSalesmanName;

    private String mdmSalesmanCode;

    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    private BigDecimal performanceTargetsMoney;

    private Long fcPerformanceIndicatorId;

    private Boolean isObjectNull;

    private Integer excelRowNum;

    private String mdmPlatformShopName;


}

package com.valsalin.fc.model.dto.performanceindicator;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 业绩指标导入
 */
@Data
public class PerformanceIndicatorImportDTO {

    /**
     * id
     */
    private Long id;
    /**
     * id集合
     */
    private List<Long> ids;
    /**
     * 年月
     */
    private String yearsMonth;
    /**
     * 事业部ID
     */
    private Long mdmCauseDeptId;
    /**
     * 事业部名称
     */
    private String mdmCauseDeptName;
    /**
     * 组织架构部门ID
     */
    private Long mdmSubDeptId;
    /**
     * 组织架构部门名称
     */
    private String mdmSubDeptName;
    /**
     * 类型
     */
    private String type;

    /**
     * 指标总金额
     */
    private BigDecimal totalPerformanceTargetsMoney;
    /**
     * 备注
     */
    private String remark;
    /**
     * 业绩归属线层部门code
     */
    private String lineLevelDeptCode;

    /**
     * 业绩归属线层部门名字
     */
    private String lineLevelDeptName;
    /**
     * 归属店铺ID
     */
    private Long mdmPlatformShopId;
    /**
     * 归属店铺名称
     */
    private String mdmPlatformShopName;
    /**
     * 归属店铺code
     */
    private String mdmPlatformShopCode;

    /**
     * 指标详情集合
     */
    private List<PerformanceIndicatorDetailImportDTO> detailImportDTOList;


    /**
     * sheetNo
     */
    private Integer sheetNo;

    /**
     * rowNo
     */
    private Integer rowNo;



}

package com.valsalin.fc.model.dto.performanceindicator;

import com.valsalin.fc.model.annotation.GetHeader;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 业绩指标对象
 */
@Data
public class PerformanceIndicatorDTO {

    /**
     * id
     */
    private Long id;

    /**
     * 集合ids
     */
    private List<Long> ids;

    /**
     * 业绩指标编号
     */
    @GetHeader(value = "业绩指标编号", order = 1)
    private String code;

    /**
     * 月份
     */
    @GetHeader(value = "月份", order = 2)
    private String yearsMonth;

    /**
     * 事业部
     */
    @GetHeader(value = "事业部", order = 3)
    private String mdmCauseDeptName;

    /**
     * 子部门
     */
    @GetHeader(value = "子部门", order = 4)
    private String mdmSubDeptName;

    /**
     * 目标总金额（￥）
     */
    @GetHeader(value = "目标总金额（￥）", order = 5)
    private BigDecimal totalPerformanceTargetsMoney;

    /**
     * 备注
     */
    @GetHeader(value = "备注", order = 9)
    private String remark;

    /**
     * 零售店铺名称
     */
    @GetHeader(value = "零售店铺名称", order = 10)
    private String mdmPlatformShopName;

    /**
     * 确认状态
     */
    @GetHeader(value = "确认状态", order = 6)
    private String confirmStatus;

    /**
     * 确认人
     */
    @GetHeader(value = "确认人", order = 7)
    private String confirmUserName;

    /**
     * 确认时间
     */
    @GetHeader(value = "确认时间", order = 8)
    private Date confirmTime;

    /**
     * 业务员编码
     */
    @GetHeader(value = "业务员编码", order = 11)
    private String mdmSalesmanCode;

    /**
     * 业务员名称
     */
    @GetHeader(value = "业务员名称", order = 12)
    private String mdmSalesmanName;

    /**
     * 品牌
     */
    @GetHeader(value = "品牌", order = 13)
    private String psBrandName;

    /**
     * 业绩目标
     */
    @GetHeader(value = "业绩目标", order = 14)
    private BigDecimal performanceTargetsMoney;

}

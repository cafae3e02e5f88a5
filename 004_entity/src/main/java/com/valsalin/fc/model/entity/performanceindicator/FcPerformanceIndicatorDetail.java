package com.valsalin.fc.model.entity.performanceindicator;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 绩效目标详情
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("fc_performance_indicator_detail")
public class FcPerformanceIndicatorDetail extends BaseDo {

    /**
     * 绩效目标id
     */
    private Long fcPerformanceIndicatorId;
    /**
     * 业务员(mdm_user)
     */
    private Long mdmSalesmanId;
    /**
     * 业务员名称
     */
    private String mdmSalesmanName;
    /**
     * 业务员编码
     */
    private String mdmSalesmanCode;
    /**
     * 品牌id(ps_brand)
     */
    private Long psBrandId;
    /**
     * 品牌编码
     */
    private String psBrandCode;
    /**
     * 品牌名称
     */
    private String psBrandName;
    /**
     * 绩效目标金额
     */
    private BigDecimal performanceTargetsMoney;

}

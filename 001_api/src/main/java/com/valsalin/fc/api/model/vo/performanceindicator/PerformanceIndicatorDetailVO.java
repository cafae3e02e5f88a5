/*
 * Holds one performance-target line per salesman and brand, with its target amount, per-row error
 * messages and nested child rows; Lombok @Data generates the accessors.
 */
package com.valsalin.fc.api.model.vo.performanceindicator;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

@Data
@EqualsAndHashCode(callSuper = true)
public class PerformanceIndicatorDetailVO extends BaseDo {

    private Long fcPerformanceIndicatorId;

    private Long mdmSalesmanId;

    private String mdmSalesmanName;

    private String mdmSalesmanCode;

    private Long psBrandId;

    private String psBrandCode;

    private String psBrandName;

    /**
     * Fastjson writes this amount as a JSON string rather than a number, so the exact decimal
     * digits reach the client.
     */
    @JSONField(serializeUsing = ToStringSerializer.class)
    private BigDecimal performanceTargetsMoney;

    private List<Map<String, String>> errorMessageList;

    /**
     * Rows of the same type can nest here, so one object can carry a whole list of detail rows.
     */
    private List<PerformanceIndicatorDetailVO> performanceIndicatorDetailList;
}

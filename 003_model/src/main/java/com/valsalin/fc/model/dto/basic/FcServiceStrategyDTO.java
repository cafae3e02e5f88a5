package com.valsalin.fc.model.dto.basic;

import lombok.Data;

/**
 * 服务策略
 */
@Data
public class FcServiceStrategyDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 策略名称
     */
    private String strategyName;

    /**
     * 场景类型
     */
    private Integer serviceType;

    /**
     * 客户范围，默认1
     */
    private String customerScope;

    /**
     * 优先级
     */
    private Integer sort;

    /**
     * 状态
     */
    private Integer status;
}

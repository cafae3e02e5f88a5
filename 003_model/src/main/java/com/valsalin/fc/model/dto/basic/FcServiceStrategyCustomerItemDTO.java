/*
 * Links a service strategy to a customer; the two @NotNull rules take effect only when a Bean
 * Validation validator checks the object.
 */
package com.valsalin.fc.model.dto.basic;

import jakarta.validation.constraints.NotNull;
import lombok.Data;

/**
 * <p>
 * 服务策略适用客户
 * </p>
 */
@Data
public class FcServiceStrategyCustomerItemDTO {

    private Long id;
    /**
     * 服务策略ID
     */
    @NotNull(message = "服务策略ID不能为空")
    private Long serviceStrategyId;

    /**
     * 客户ID
     */
    @NotNull(message = "请选择客户")
    private Long cusCustomerId;


    private String cusCustomerName;

    private String cusCustomerCode;

    /**
     * 状态
     */
    private Integer status;
}

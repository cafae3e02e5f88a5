/*
 * Code and name pair for one company type option.
 */
package com.valsalin.fc.api.model.vo.basic;

import lombok.Data;

/**
 * 内部结算策略公司类型
 */
@Data
public class ServiceStrategyCompanyTypeVO {

    private Integer code;

    private String name;

}

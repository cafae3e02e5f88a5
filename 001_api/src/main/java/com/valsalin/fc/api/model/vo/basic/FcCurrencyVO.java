package com.valsalin.fc.api.model.vo.basic;

import lombok.Data;

/**
 * 币别
 */
@Data
public class FcCurrencyVO {

    /**
     * Status codes start at 1, so 0 or null is not a defined state.
     */
    private Long id;

    /**
     * 币别代码
     */
    private String currencyCode;

    /**
     * 币别名称
     */
    private String currencyName;

    /**
     * 币别符号
     */
    private String currencySymbol;

    /**
     * 内部编码
     */
    private String internalCode;

    /**
     * 状态 1未启用 2启用 3停用
     */
    private Integer status;

}

package com.valsalin.fc.model.dto.basic;

import lombok.Data;

import java.util.List;

/**
 * 币别
 */
@Data
public class FcCurrencyDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * id集合
     */
    private List<Long> ids;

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
     * 状态
     */
    private Integer status;
}

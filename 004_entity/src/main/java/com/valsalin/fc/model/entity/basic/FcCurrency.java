/*
 * Maps one row of fc_currency: code, name, symbol and internal code, with an Integer status of 1
 * not enabled, 2 enabled or 3 stopped, the same coding FcSettlementLinkItem uses.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 币别表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_currency")
public class FcCurrency extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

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

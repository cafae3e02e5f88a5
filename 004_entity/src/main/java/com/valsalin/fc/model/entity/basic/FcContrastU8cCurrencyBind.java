/*
 * Maps one row of fc_contrast_u8c_currency_bind, which binds a U8C currency code to the currency
 * id stored in sourceId.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 币别U8C对照表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_contrast_u8c_currency_bind")
public class FcContrastU8cCurrencyBind extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * U8C币别编码
     */
    private String code;

    /**
     * 币别id
     */
    private Long sourceId;

}

/*
 * Maps one row of fc_integrate_exchange_rate, which pairs a currency code with a points exchange
 * rate held as BigDecimal so that arithmetic on the rate stays exact.
 */
package com.valsalin.fc.model.entity.account;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 积分汇率表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_integrate_exchange_rate")
public class FcIntegrateExchangeRate extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 币别
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchangeRate;

}

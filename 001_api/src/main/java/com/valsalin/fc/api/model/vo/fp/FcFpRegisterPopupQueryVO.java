/*
 * Row shown in the actual-payment registration popup: bill number, pay time, pay type, pay way and
 * amount, with the amount held as BigDecimal.
 */
package com.valsalin.fc.api.model.vo.fp;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 实付登记弹窗
 */
@Data
public class FcFpRegisterPopupQueryVO {

    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 实付时间
     */
    private Date payTime;

    /**
     * 付款类型
     */
    private String payType;

    /**
     * 付款方式
     */
    private String payWay;

    /**
     * 实付金额
     */
    private BigDecimal payMoney;

}

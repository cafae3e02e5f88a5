/*
 * Maps one row of fc_order_info_invoice and records, for each order, whether it is to be invoiced,
 * its after-sales status and an invoicing remark. isInvoice is a String, so its 0 and 1 codes must
 * be compared as text.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 订单开票信息表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_order_info_invoice")
public class FcOrderInfoInvoice extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 订单id
     */
    private Long ocOrderInfoId;

    /**
     * 订单编号
     */
    private String ocOrderInfoCode;

    /**
     * 是否开票 0否 1是
     */
    private String isInvoice;

    /**
     * 订单售后状态
     */
    private String orderSalesAfterStatus;

    /**
     * 开票备注
     */
    private String remark;

}

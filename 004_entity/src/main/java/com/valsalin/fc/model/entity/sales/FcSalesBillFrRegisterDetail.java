/*
 * Maps one row of table fc_sales_bill_fr_register_detail, recording how much of one advance
 * receipt a sales settlement bill writes off, as a BigDecimal.
 */
package com.valsalin.fc.model.entity.sales;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 预收款单
 * </p>
 *
 */
@Data
@TableName("fc_sales_bill_fr_register_detail")
public class FcSalesBillFrRegisterDetail extends BaseDo implements Serializable {

    /**
     * Same value as the receivable detail entity, with no conflict, because deserialization also
     * matches the class name.
     */
    private static final long serialVersionUID = 2908427418058479638L;

    /**
     * 销售结算单ID
     */
    private Long fcSalesBillId;

    /**
     * 预收款单ID
     */
    private Long fcFrRegisterId;

    /**
     * 本次核销款项金额
     */
    private BigDecimal writeOffMoney;

    /**
     * 预收款单号
     */
    private String fcFrRegisterBillNo;

}

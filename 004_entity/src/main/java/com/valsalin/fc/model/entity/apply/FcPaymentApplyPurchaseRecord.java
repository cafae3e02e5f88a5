package com.valsalin.fc.model.entity.apply;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * afs买款单来源
 * </p>
 *
 */
@Data
@TableName("fc_payment_apply_purchase_record")
public class FcPaymentApplyPurchaseRecord extends BaseDo implements Serializable {


    /**
     * Primary key assigned by the database on insert (auto-increment), so leave it null when
     * creating a record; MyBatis-Plus fills it back in after the insert.
     */
    @TableId (type = IdType.AUTO)
    private Long id;

    /**
     * 付款申请单id
     */
    private Long paymentApplyId;

    /**
     * 付款申请单编号
     */
    private String paymentApplyNo;

    /**
     * 来源单据  10业务合同  20入库 30 退货单 40售后申请单
     */
    private Integer sourceBill;

    /**
     * 单据类型  10业务合同  20入库 30 退货单) 40付款拆分金额 50售后申请单 60退货拆分金额
     */
    private Integer sourceBillType;

    /**
     * 业务合同/销售订单 业务合同/销售订单/退货单/售后申请单 编号
     */
    private String sourceBillNo;

    /**
     * 业务合同/销售订单 业务合同/销售订单/退货单/售后申请单 Id
     */
    private Long sourceBillId;

    /**
     * 申请金额
     */
    private BigDecimal applyMoney;

    /**
     * 优惠金额
     */
    private BigDecimal discountMoney;

    /**
     * 实际付款
     */
    private BigDecimal payMoney;

    /**
     * 财务登记号
     */
    private String fpRegisterBillNos;

    /**
     * 品牌id
     */
    private String psBrandIds;

    /**
     * 品牌编码
     */
    private String psBrandCodes;


    /**
     * 品牌名称
     */
    private String psBrandNames;


    /**
     * 是否内部申请  0是  1否
     */
    private Integer isInternal;


    /**
     * Marked as not a column so MyBatis-Plus never tries to map this constant to the table; the
     * value must stay fixed for serialized instances to remain readable.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}

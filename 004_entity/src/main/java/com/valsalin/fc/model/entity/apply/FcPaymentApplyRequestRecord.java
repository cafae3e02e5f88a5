/*
 * A MyBatis-Plus entity mapped to table fc_payment_apply_request_record, linking a payment apply
 * record by id and number to a payment trade. It keeps the raw JSON of the request, its response,
 * the pushed result and an order query, along with the payment status and time; Lombok's @Data
 * generates the accessors.
 */
package com.valsalin.fc.model.entity.apply;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * afs付款通知单
 * </p>
 *
 */
@Data
@TableName("fc_payment_apply_request_record")
public class FcPaymentApplyRequestRecord extends BaseDo implements Serializable {

    /**
     * The database assigns this key on insert (IdType.AUTO).
     */
    @TableId(type = IdType.AUTO)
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
     * 付款单号
     */
    private String tradeNo;

    /**
     * 第三方付款单号
     */
    private Integer thirdTradeNo;

    /**
     * 付款状态  0待付款 1已付款
     */
    private Integer status;

    /**
     * 付款申请请求入参json
     */
    private String requestJson;

    /**
     * 付款申请请求结果json
     */
    private String responseJson;


    /**
     * 订阅付款结果
     */
    private String resultJson;


    /**
     * 查询订单结果
     */
    private String queryOrderResultJson;

    /**
     * 付款时间
     */
    private Date payUpdateTime;


    /**
     * exist = false keeps MyBatis-Plus from treating this constant as a column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

}

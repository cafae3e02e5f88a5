/*
 * Holds one detail line of a received-payment registration, linking it to a source bill, customer
 * and amount, and moves it between layers as JSON or serialized data. Lombok @Data generates the
 * accessors, equals, hashCode and toString. When the object is validated, the Jakarta constraints
 * reject it if the registration fields, the amount, the source type and number, the customer code
 * or the settlement type are missing.
 */
package com.valsalin.fc.model.dto.fr;

import com.alibaba.fastjson.annotation.JSONField;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 实收登记明细
 * </p>
 */

@Data
public class FcFrRegisterDetailDTO implements Serializable {

    private Long id;

    private Long detailId;// 明细ID

    private List<Long> idList;// id列表

    private Long notId;// 非此id

    @NotNull(message = "实收登记id不能为空")
    private Long frRegisterId;

    @NotNull(message = "实收登记id不能为空")
    private String frRegisterNo;

    private Long arExpenseId;

    /**
     * BigDecimal keeps exact decimal amounts, and only null is rejected, so zero or negative
     * values still pass.
     */
    @NotNull(message = "本次核销金额不能为空")
    private BigDecimal verificationMoney;
    /**
     * 订单详情id
     */
    private Long orderInfoId;

    /**
     * 来源单据ID
     */
    private Long sourceBillId;

    /**
     * 来源类型
     */
    @NotEmpty(message = "来源单据不能为空")
    private String sourceType;

    /**
     * 来源单据类型
     */
    private String sourceBillType;

    /**
     * 来源单据编号
     */
    @NotEmpty(message = "来源单据编号不能为空")
    private String sourceBillNo;

    private Long cusCustomerId;

    @NotEmpty(message = "客户编码不能为空")
    private String cusCustomerCode;

    private String cusCustomerName;

    @NotEmpty(message = "结算方式不能为空")
    private String settlementType;// 结算方式

    private String remark;    // 备注

    private String payer;// 付款人

    private String offlineType;// 线下业务类型

    private String currency;// 币种

    private String payNo;// 付款账号

    private String payType;// 来源单据支付方式

    /**
     * fastjson writes only the date part, so the time of day is dropped from JSON output.
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date createTime;

    private Long createUserId;

    private String createUserName;

    @JSONField(format = "yyyy-MM-dd")
    private Date updateTime;

    private Long updateUserId;

    private String updateUserName;

    private Integer isDelete;

    private Long sysCompanyId;

    private Long sysDepartId;

    private Long ownerUserId;

    private String ownerUserName;

    private String refundType;

}

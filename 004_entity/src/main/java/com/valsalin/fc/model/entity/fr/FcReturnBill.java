/*
 * Holds the header record of a refund bill: its number, refund and review states, settlement
 * account, owning company, reason, currency, total amount and refund method, plus who submitted
 * and confirmed it and when. Lombok's @Data generates accessors, equals, hashCode and toString,
 * and by default equality compares only the fields declared here, not those inherited from BaseDo.
 */
package com.valsalin.fc.model.entity.fr;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 退款单-主表(FcReturnBill)实体类
 */
@Data
public class FcReturnBill extends BaseDo implements Serializable {
    /**
     * Keep this fixed: changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * As a wrapper type it stays null until assigned, and it takes part in equals like every other
     * field here.
     */
    private Long id;
    /**
    * 退款单编码
    */
    private String billNo;
    /**
    * 退款状态
    */
    private String status;
    /**
    * 审核状态
    */
    private String checkStatus;
    /**
    * 结算类型
    */
    private String settlementType;
    /**
    * 结算账户
    */
    private Long settlementId;
    /**
    * 结算账户
    */
    private String settlementCode;
    /**
    * 结算账户
    */
    private String settlementName;
    /**
    * 所属公司
    */
    private Long mdmBelongCompanyId;
    /**
    * 所属公司
    */
    private String mdmBelongCompanyName;
    /**
    * 退款原因
    */
    private String returnReason;
    /**
    * 币种
    */
    private String currency;
    /**
    * 退款总额
    */
    private BigDecimal returnMoney;
    /**
    * 退款方式
    */
    private String refundType;
    /**
    * 确认退款人
    */
    private Long confirmUserId;
    /**
    * 确认退款人
    */
    private String confirmUserName;
    /**
    * 确认退款时间
    */
    private Date confirmTime;
    /**
    * 提交审核人id
    */
    private Long submitUserId;
    /**
    * 提交审核人
    */
    private String submitUserName;
    /**
    * 提交审核时间
    */
    private Date submitTime;
    /**
    * 申请说明
    */
    private String applyDesc;
    /**
    * OA单编号
    */
    private String oaId;
    /**
    * 备注
    */
    private String remark;
    /**
     * 冗余退款方式
     */
    private Integer payType;
}

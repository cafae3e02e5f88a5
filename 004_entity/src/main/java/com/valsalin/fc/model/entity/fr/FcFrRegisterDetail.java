/*
 * Maps one row of table fc_fr_register_detail: an amount taken from an advance-receipt record to
 * offset one customer receivable expense, along with its source bill, customer, order and refund
 * method. Lombok @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.valsalin.fc.model.entity.fr;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/** 预收冲抵明细表 */
@TableName("fc_fr_register_detail")
@Data
public class FcFrRegisterDetail extends BaseDo implements Serializable {

  private static final long serialVersionUID = 1L;

  private Long id;

  /** 预收记录ID */
  private Long frRegisterId;

  /** 客户应收发生费用ID */
  private Long arExpenseId;

  /** 冲抵金额 */
  private BigDecimal verificationMoney;

  /** 来源单据ID */
  private Long sourceBillId;

  /** 来源类型 */
  private String sourceType;

  /** 来源单据类型 */
  private String sourceBillType;

  /** 来源单据编号 */
  private String sourceBillNo;

  /** 客户ID */
  private Long cusCustomerId;

  /**
   * Customer code and name are stored here as columns beside cusCustomerId.
   */
  private String cusCustomerCode;

  private String cusCustomerName;

  /** 结算方式 */
  private String settlementType;

  /** 备注 */
  private String remark;

  /** 销售订单id */
  private Long orderInfoId;

  /** 销售订单编号 */
  private String orderInfoNo;

  /** 退款方式 */
  private String refundType;

}

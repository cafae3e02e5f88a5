/*
 * Carries one payment registration record, with its source bill, payee, settling company, amounts,
 * bank details, review and write-off states, audit fields and ownership, as a serializable value
 * object. Lombok's @Data generates the getters, setters, equals, hashCode and toString from every
 * field. Jackson serializes the four BigDecimal amount fields through
 * CustomBigDecimalAmtSerialize, and every other field with its default handling. The class holds
 * no logic, so any rule on the values lies with the code that fills or reads it.
 */
package com.valsalin.fc.api.model.vo.fp;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.valsalin.framework.model.CustomBigDecimalAmtSerialize;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 付款单管理
 */

@Data
public class FcFpRegisterVO implements Serializable {
	/**
	 * A fixed value keeps Java serialization compatible when fields are added or removed. Changing
	 * it makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3968305364839837449L;


	 private Long id;

	/**
	 * 付款登记单号
	 */
	private String billNo;

	/**
	 * 源单据类型
	 */
	private String sourceBill;

	/**
	 * 申请单id
	 */
	private Long sourceBillId;

	/**
	 * 源单据编号
	 */
	private String sourceBillNo;

	/**
	 * 付款对象
	 */
	private String payee;

	/**
	 * 付款对象类别
	 * 客户,供应商
	 */
	private String settlementType;

	/**
	 * 付款对象id
	 */
	private Long settlementId;

	/**
	 * 付款对象编码
	 */
	private String settlementCode;

	/**
	 * 付款对象名称
	 */
	private String settlementName;

	/**
	 * 结算公司id
	 */
	private Long mdmBelongCompanyId;

	/**
	 * 结算公司
	 */
	private String mdmBelongCompanyName;

	/**
	 * 付款类型
	 * 付款,预付款
	 */
	private String payType;

	/**
	 * 付款方式
	 * 银行转账,现金,支付宝 , 微信
	 */
	private String payWay;

	/**
	 * 付款金额
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal payMoney;

	/**
	 * 可抵扣金额 预付款+其他费用
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal deductionMoney;

	/**
	 * 应未核销金额
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal shouldUnVerificationMoney;

	/**
	 * 已对账,未开票金额
	 */
	@JsonSerialize(using = CustomBigDecimalAmtSerialize.class)
	private BigDecimal tallyUnVerificationMoney;

	/**
	 * 币种
	 * 人民币，港币，美元，日元，英镑，欧元，瑞士法郎，新加坡元，韩元，卢布
	 */
	private String currency;

	/**
	 * 付款时间
	 */
	private Date payTime;

	/**
	 * 付款流水号
	 */
	private String paySerialNo;

	/**
	 * 付方账号
	 */
	private String cardNo;

	/**
	 * 付方银行
	 */
	private String bank;

	/**
	 * 确认状态
	 */
	private String confirmStatus;

	/**
	 * 审核状态
	 */
	private String checkStatus;

	/**
	 * 确定财务审核时间
	 */
	private Date checkTime;

	/**
	 * 财务审核人id
	 */
	private Long checkUserId;

	/**
	 * 财务审核人名称
	 */
	private String checkUserName;

	/**
	 * 核销状态
	 */
	private String chargeOffStatus;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 创建人id
	 */
	private Long createUserId;

	/**
	 * 创建人名称
	 */
	private String createUserName;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 更新人id
	 */
	private Long updateUserId;

	/**
	 * 更新人名称
	 */
	private String updateUserName;

	/**
	 * 更新时间
	 */
	private Date updateTime;

	/**
	 * 归属公司id
	 */
	private Long sysCompanyId;

	/**
	 * 归属部门id
	 */
	private Long sysDepartId;

	/**
	 * 归属用户id
	 */
	private Long ownerUserId;

	/**
	 * 归属用户名称
	 */
	private String ownerUserName;

	/**
	 * 是否主体公司调拨单生成的内部销售单
	 */
	private Integer isInternal;

	/**
	 * 申请单id
	 */
	private String paymentApplyId;

	/**
	 * 申请单号
	 */
	private String paymentApplyNo;

	/**
	 * 供应商类别 贸易 代销
	 */
	private String supplierCategory;

}

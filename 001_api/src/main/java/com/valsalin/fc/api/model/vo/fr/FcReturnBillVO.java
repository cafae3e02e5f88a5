/*
 * Carries one refund bill with its header fields and two lists of linked register records; Lombok
 * @Data generates the accessors, equals, hashCode and toString. Bean Validation checks the
 * annotated header fields, and it reaches into the first list only.
 */
package com.valsalin.fc.api.model.vo.fr;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 退款单
 */
@Data
public class FcReturnBillVO implements Serializable {

	/**
	 * Fixed serialization version, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Has no constraint, so a payload without an id still passes validation.
	 */
	private Long id;

	private String billNo;

	/**
	 * 状态
	 */
	private String status;

	/**
	 * 审核状态
	 */
	private String checkStatus;

	/**
	 * 结算对象类型
	 */
	@NotEmpty(message = "结算对象类型不能为空")
	private String settlementType;

	/**
	 * 结算对象
	 */
	@NotNull(message = "结算对象不能为空")
	private Long settlementId;

	/**
	 * 结算编码
	 */
	private String settlementCode;

	/**
	 * 结算名称
	 */
	private String settlementName;

	/**
	 * 所属公司id
	 */
	@NotNull(message = "所属公司不能为空")
	private Long mdmBelongCompanyId;

	/**
	 * Unlike mdmBelongCompanyId, the name is not required.
	 */
	private String mdmBelongCompanyName;

	/**
	 * 退款原因
	 */
	@NotEmpty(message = "退款原因不能为空")
	private String returnReason;

	/**
	 * 币种
	 */
	private String currency;

	/**
	 * 退款金额
	 */
	private BigDecimal returnMoney;

	/**
	 * 退款类型
	 */
	private String refundType;

	/**
	 * 确认人
	 */
	private Long confirmUserId;

	/**
	 * Unvalidated, like confirmUserId.
	 */
	private String confirmUserName;

	/**
	 * 确认时间
	 */
	private Date confirmTime;

	/**
	 * 申请说明
	 */
	@NotEmpty(message = "申请说明不能为空")
	private String applyDesc;

	/**
	 * OAID
	 */
	private String oaId;

	/**
	 * 收款账号
	 */
	private String account;

	/**
	 * 收款银行
	 */
	private String bank;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 所属公司
	 */
	private Long sysCompanyId;

	/**
	 * 部门
	 */
	private Long sysDepartId;

	/**
	 * 创建人ID
	 */
	private Long createUserId;

	/**
	 * 创建人名称
	 */
	private String createUserName;

	/**
	 * 负责人ID
	 */
	private Long ownerUserId;

	/**
	 * 负责人名称
	 */
	private String ownerUserName;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 修改人ID
	 */
	private Long updateUserId;

	/**
	 * 修改人名称
	 */
	private String updateUserName;

	/**
	 * 修改时间
	 */
	private Date updateTime;

	/**
	 * 是否删除
	 */
	private Integer isDelete;

	/**
	 * Each element is validated in turn, but a null or empty list passes, since nothing requires
	 * the list itself.
	 */
	@Valid
	private List<FcFrRegisterVO> fcFrRegisterVOList;

	private List<FcReturnBillFrRegisterVO> fcReturnBillFrRegisterVOList;
}

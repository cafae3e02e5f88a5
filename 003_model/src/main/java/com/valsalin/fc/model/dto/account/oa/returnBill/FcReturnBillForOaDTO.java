package com.valsalin.fc.model.dto.account.oa.returnBill;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 退货收款退单
 * 生成OA审批单子DTO
 *
 */
@Data
public class FcReturnBillForOaDTO {

	/**
	 * 单据编号
	 */
	private String billNo;

	/**
	 * 归属公司
	 */
	private String mdmBelongCompanyName;

	/**
	 * 结算账户
	 */
	private String settlementName;

	/**
	 * 支付方式
	 */
	private String payType;

	/**
	 * 原币种
	 */
	private String currency;

	/**
	 * 退款金额
	 */
	private BigDecimal returnMoney;

	/**
	 * 退款原因
	 */
	private String returnReason;

	/**
	 * 申请单说明
	 */
	private String applyDesc;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 实体详情列表
	 */
	private List<FcReturnBillDetailForOaDTO> fcReturnBillDetailForOaDTOS;

	/**
	 * 拼接excel路径
	 */
	private String excelPath;

	/**
	 * 单据列维护列
	 */
	private FcReturnBillColumnDTO tableKeyJson;


}

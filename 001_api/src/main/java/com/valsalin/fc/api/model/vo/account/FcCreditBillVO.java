/*
 * Holds a credit bill's account, currency, audit, repayment and check-status data, plus nested
 * FTP-account and register lists; Lombok generates its accessors and fastjson serializes it.
 */
package com.valsalin.fc.api.model.vo.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.valsalin.fc.api.model.vo.fr.FcFrRegisterVO;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class FcCreditBillVO {

	private Long id;

	private String fcSubAccount;

	private String fcPlatformAccountName;

	private String createUserName;

	/**
	 * Serialized as year-month-day hour:minute:second text rather than fastjson's default date
	 * output.
	 */
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date createTime;

	private String updateUserName;

	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date updateTime;

	private String code;

	private Long fcAccountManageId;

	private Long fcAccountManageDetailId;

	private String fcAccountManageName;

	private String fcAccountManageNo;

	private String currency;

	private Long auditUserId;

	private String auditUserName;

	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date auditTime;

	private Long repaymentConfirmUserId;

	private String repaymentConfirmUserName;

	/**
	 * This date has no format annotation, so fastjson's default date output applies.
	 */
	private Date repaymentConfirmTime;

	private String repaymentConfirmStatus;

	private String repaymentStatus;

	private String remark;

	private String checkStatus;

	private BigDecimal billTotalAmount;

	private BigDecimal repaymentAmount;

	private List<FcCreditBillAccountFtpVO> fcAccountFtpList;

	private List<FcFrRegisterVO> fcFrRegisterList;

}

/*
 * A plain serializable holder for one detail row, with no logic of its own. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString from the fields below. Every field
 * is a reference type, so each one starts out null until it is set.
 */
package com.valsalin.fc.api.model.vo.input;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * The generated equals and hashCode cover all fields, so changing any field on an instance stored
 * in a hash set changes its hash.
 */
@Data
public class FcInputInvoiceExpenseDetailInfoVO implements Serializable {
	/**
	 * While this value stays fixed, streams written before fields are added or removed still
	 * deserialize, and any field absent from the stream comes back null.
	 */
	private static final long serialVersionUID = 1710656319752584249L;

	private Long id;

	private Long fcInputInvoiceId;

	private Long fcApExpenseId;

	/**
	 * The generated equals uses BigDecimal.equals, which compares scale, so rows holding 1.0 and
	 * 1.00 compare unequal.
	 */
	private BigDecimal detailInvoiceMoney;

	private String billNo;

	private String orderType;

	private String sourceBill;

	private String sourceBillType;

	private Long sourceBillId;

	private String sourceBillNo;

	/**
	 * Date is mutable, so changing a Date taken from a getter also changes this object.
	 */
	private Date billDate;

	private Date auditDate;

	private Date invoiceDate;

	private String settlementType;

	private Long settlementId;

	private String settlementCode;

	private String settlementName;

	private Long mdmChargeId;

	private String mdmChargeCode;

	private String mdmChargeName;

	private Long mdmBelongCompanyId;

	private String mdmBelongCompanyName;

	private Long psBrandId;

	private String psBrandCode;

	private String psBrandName;

	private String psBrandLogo;

	private String psSpuType;

	private Long psSpuId;

	private String psSpuCode;

	private String psSpuName;

	private Long psSkuId;

	private String psSkuCode;

	private String psSkuName;

	private String psBarCode;

	private String psUnit;

	private Integer orderQty;

	private BigDecimal settlementQty;

	private BigDecimal psCounterPrice;

	private BigDecimal discount;

	private BigDecimal settlementPrice;

	private BigDecimal settlementMoney;

	private String currency;

	private String checkStatus;

	private Long sgInResultId;

	private String sgInResultNo;

	private Long sgOutResultId;

	private String sgOutResultNo;

	private BigDecimal psCostPrice;

	private BigDecimal psCostMoney;

	private BigDecimal outPrice;

	private BigDecimal outMoney;

	private BigDecimal inPrice;

	private BigDecimal inMoney;

	private String invoiceStatus;

	private String payStatus;

	private BigDecimal invoiceMoney;

	private String fcInputInvoiceNos;

	private BigDecimal payMoney;

	/**
	 * Nothing here derives or checks these amounts against each other, so whoever fills the object
	 * must set each one.
	 */
	private BigDecimal notPayMoney;

	private Date chargeOffCheckTime;

	private Long chargeOffCheckUserId;

	private String chargeOffCheckUserName;

	private Date chargeTime;

	private Long chargeUserId;

	private String chargeUserName;
}

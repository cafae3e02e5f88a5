/*
 * Holds one input invoice record: its external source id, invoice date, issuing company and
 * supplier, the tax-inclusive, tax-exclusive and tax amounts, the invoice type code and name, the
 * invoice number and the settlement currency.
 */
package com.valsalin.fc.model.dto.input;

import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates the accessors and toString. Because callSuper is true, equals and hashCode also
 * compare the fields inherited from BaseDo. The three amounts are independent fields, and nothing
 * here checks that the tax-exclusive amount plus the tax equals the invoice amount.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcInputInvoiceU8cDTO extends BaseDo {
	/**
	 * 外部数据项,外部唯一id
	 */
	private Long sourceId;

	/**
	 * 开票日期
	 */
	private Date invoiceDate;

	/**
	 * 开票公司编码
	 */
	private String invoicingCompanyCode;

	/**
	 * 开票公司
	 */
	private String invoicingCompanyName;

	/**
	 * 供应商编码/中台会员id
	 */
	private String supplierCode;

	/**
	 * 供应商名称
	 */
	private String supplierName;

	/**
	 * 开票金额（含税），
	 * 含义如下，当发票类型=1时，本字段填写源单对应的关联单据（中台红字采购发票对中台蓝字发票的校验才能通过）金额；当发票类型=2时，本字段填写发票上的含税金额；
	 */
	private BigDecimal invoiceMoney;

	/**
	 * 发票不含税金额
	 */
	private BigDecimal exTaxMoney;

	/**
	 * 发票税额
	 */
	private BigDecimal taxMoney;

	/**
	 * 关联采购订单号
	 */
	private String remark;

	/**
	 * 票据类型编码,1：蓝字普通发票;2：红字普通发票;3：蓝字增值税专用发票;4：红字增值专用发票;5：发票合并打印；
	 */
	private String invoiceTypeCode;

	/**
	 * 票据类型, 蓝字普通发票
	 */
	private String invoiceType;

	/**
	 * 票据号
	 */
	private String invoiceNo;

	/**
	 * 结算币种
	 */
	private String settlementCurrency;
}

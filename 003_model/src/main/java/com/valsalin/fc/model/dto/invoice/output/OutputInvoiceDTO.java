/*
 * Holds one output-invoice expense detail record as a plain data carrier. It covers the invoice's
 * number, line, type and status, its date and currencies, and the source document it came from. It
 * also carries shop, brand, settlement object, company and department fields. It has no logic
 * beyond what Lombok generates.
 */
package com.valsalin.fc.model.dto.invoice.output;

import com.valsalin.framework.model.BaseDo;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

/**
 * Lombok generates a getter and setter for each field, plus toString. Because callSuper is false,
 * equals and hashCode compare only the fields declared here, so two instances that differ only in
 * inherited BaseDo state count as equal. No field is validated or defaulted, so any may be null,
 * and the quantity is held as text rather than a number.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class OutputInvoiceDTO  extends BaseDo {
    /**
     * 出票明细id
     */
    private Long fcOutputInvoiceExpenseDetailId;
    /**
     * 开票日期
     */
    private Date invoicingDate;
    /**
     * 整冲类型
     */
    private String flushTypeName;

    /**
     *  开票币种
     */
    private String invoicingCurrency;

    /**
     *  原始币种
     */
    private String originalCurrency;

    /**
     *  源单号
     */
    private String sourceDocumentsCode;

    /**
     *  源单类型
     */
    private String sourceDocumentsType;

    /**
     *  店铺编码
     */
    private String shopCode;

    /**
     *  店铺
     */
    private String shopName;

    /**
     *  开票数量
     */
    private String invoicingQuantity;

    /**
     *  开票公司
     */
    private String invoicingCompany;

    /**
     *  事业部
     */
    private String division;

    /**
     *  部门
     */
    private String department;

    /**
     *  结算对象
     */
    private String settlementObjectName;

    /**
     *  结算对象编号
     */
    private String settlementObjectCode;

    /**
     *  品牌编码
     */
    private String brandCode;

    /**
     *  品牌名称
     */
    private String brandName;

    /**
     *  出票状态
     */
    private String invoiceStatus;

    /**
     *  备注
     */
    private String demo;

    /**
     *  经销商名称
     */
    private String dealerName;

    /**
     *  供货公司
     */
    private String supplyCompany;

    /**
     *  费用项目
     */
    private String costName;

    /**
     *  sku类型
     */
    private String skuType;

    /**
     *  发票类型
     */
    private String invoiceType;

    /**
     *  出票行
     */
    private String invoiceLine;

    /**
     *  出票号
     */
    private String invoiceNo;
}

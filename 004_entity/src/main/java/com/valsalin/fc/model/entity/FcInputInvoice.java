/*
 * Holds one input invoice record: who it belongs to, the counterparty, amounts, invoice numbers
 * and the statuses for write-off, receipt, review and finance confirmation, each with its operator
 * and time. Lombok generates accessors, and equals/hashCode that include the parent's fields. Most
 * status codes are Strings such as "0"/"1", but financeConfirmStatus is an Integer. Only
 * financeConfirmStatus is marked for business logging, with its 0/1 values mapped to readable
 * labels.
 */
package com.valsalin.fc.model.entity;

import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 *  进项发票
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcInputInvoice extends BaseDo {

    /**
     * Fixed serialization id; Java serialization rejects data written with a different value, so
     * change it only when old serialized forms should stop loading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A wrapper Integer, so null (unset) stays distinct from 0.
     */
    private Integer isInternal;

    /**
     * 编码
     */
    private String code;

    /**
     * 公司id
     */
    private Long mdmBelongCompanyId;
    /**
     * Stored next to the company id; nothing in this class keeps the two in step.
     */
    private String mdmBelongCompanyName;

    /**
     * 往来方类型；1=客户；2=供应商；3=仓库
     */
    private String settlementType;
    /**
     * 往来方id;
     */
    private Long settlementId;
    /**
     * 往来方编码
     */
    private String settlementNo;
    /**
     * 往来方名称
     */
    private String settlement;
    /***
     * 造成的往来方账套类型
     */
    private String invoiceLine;
    /**
     * Kept as a String code like the other type fields.
     */
    private String invoiceType;

    /**
     * 发票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 已核销金额
     */
    private BigDecimal verificationMoney;

    /**
     * 备注
     */
    private String remark;

    /**
     * 发票核销状态；0=未核销；1=发票核销中；2=发票已核销
     */
    private String verificationStatus;

    /**
     * 确认状态：未确认；已确认\取消确认
     */
    private String confirmStatus;

    /**
     * 收票状态状态：0=未收票；1=已收票
     */
    private String checkStatus;

    /**
     * 收票操作时间
     */
    private Date checkTime;
    /**
     * 收票操作人id
     */
    private Long checkUserId;
    /**
     * 收票操作人
     */
    private String checkUserName;
    /**
     * 核算币种：直接取采购单或其他收货单的核算币种
     */
    private String settlementCurrency;

    /**
     * 开票日期
     */
    private Date invoiceDate;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;
    /**
     * 蓝字发票代码
     */
    private String blueInvoiceCode;
    /**
     * 蓝字发票号码
     */
    private String blueInvoiceNo;

    /**
     * 含税金额
     */
    private BigDecimal taxMoney;

    /**
     * 不含税金额
     */
    private BigDecimal exTaxMoney;

    /**
     * 执行最终复核的状态,0，1
     */
    private String isReview;

    /**
     * 复核人
     */
    private String finalReviewUserName;

    /**
     * 复核人id
     */
    private Long finalReviewUserId;

    /**
     * 复核时间
     */
    private Date finalReviewTime;


    /**
     * 财务确认状态；0=未确认；1=已确认
     */
    @BizLogField(fieldDesc = "财务确认状态", logValueParser = "SelectorLogValueParser", parserParams = "{'0':'未确认','1':'已确认'}")
    private Integer financeConfirmStatus;

    /**
     * 财务确认时间
     */
    private Date financeConfirmTime;
    /**
     * 财务确认人id
     */
    private Long financeConfirmUserId;
    /**
     * 财务确认人
     */
    private String financeConfirmUserName;


}

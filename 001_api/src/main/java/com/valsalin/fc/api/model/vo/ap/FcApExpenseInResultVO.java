/*
 * Holds one expense inbound result row as a serializable value object with no logic of its own.
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString for the fields, so
 * adding or renaming a field changes the accessors and equality too. The money fields are
 * BigDecimal, which keeps decimal amounts exact. fastjson's JSONField writes the two Date fields
 * as year-month-day text, so their time of day is dropped in that output.
 */
package com.valsalin.fc.api.model.vo.ap;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * <p>
 * 费用入库结果
 * </p>
 */
@Data
public class FcApExpenseInResultVO implements Serializable {
    @Serial
    private static final long serialVersionUID = -857095299022421656L;
    /**
     * 入库结果单号
     */
    private String billNo;

    /**
     * 费用类型
     */
    private String orderType;

    /**
     * 费用单据类型
     */
    private String sourceBill;

    /**
     * 费用单据类型code
     */
    private String sourceBillType;

    /**
     * 费用单据id
     */
    private Long sourceBillId;

    /**
     * 费用单单号
     */
    private String sourceBillNo;

    /**
     * 单据日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date billDate;

    /**
     * 审核日期
     */
    @JSONField(format = "yyyy-MM-dd")
    private Date auditDate;

    /**
     * 费用科目类型
     */
    private String settlementType;

    /**
     * 费用科目id
     */
    private Long settlementId;

    /**
     * 费用科目编号
     */
    private String settlementCode;

    /**
     * 费用科目名称
     */
    private String settlementName;


    /** 主体公司id */
    private Long mdmChargeId;

    /**
     * 主体公司code
     */
    private String mdmChargeCode;
    /**
     * 主体公司name
     */
    private String mdmChargeName;

    /** 被承担公司id */
    private Long mdmBelongCompanyId;
    /**
     * 被承担公司name
     */
    private String mdmBelongCompanyName;

    /**
     * 费用总价
     */
    private BigDecimal settlementMoney;

    /**
     * 相关入库id
     */
    private Long sgInResultId;

    /**
     * 相关入库number
     */
    private String sgInResultNo;

    /** 发货单提货单 */
    private Long sgOutResultId;
    /**
     * 发货单提货单NO
     */
    private String sgOutResultNo;


    /**
     * 采购单价
     */
    private BigDecimal outPrice;

    /**
     * 开票状态
     */
    private String invoiceStatus;

    /**
     * 已结算金额
     */
    private BigDecimal payMoney;

    /**
     * 待结算金额
     */
    private BigDecimal notPayMoney;

    /**
     * 已收票金额
     */
    private BigDecimal invoiceMoney;

    /**
     * 待收票金额
     */
    private BigDecimal notInvoiceMoney;
}

/*
 * Holds the filter values for one payables query: ID lists, codes and numbers as text, start/end
 * date pairs, a settlement-money range and paging values. It has no logic of its own, so any
 * checks on the values happen wherever they are read.
 */
package com.valsalin.fc.model.dto.ap;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field; equals uses
 * BigDecimal.equals, so 1.0 and 1.00 count as different.
 */
@Data
public class FcApPopupQueryDTO {

    /**
     * 指定查询的ID集合
     */
    private List<Long> signalSearchIds;
    /**
     * 费用单ID
     */
    private Long fcApExpenseId;

    /**
     * 费用项目ID
     */
    private Long mdmChargeId;

    /**
     * 结算方式
     */
    private String settlementType;

    /**
     * 供应商
     */
    private Long settlementId;

    /**
     * 所属公司
     */
    private Long mdmBelongCompanyId;

    /**
     * 结算币种
     */
    private String currency;

    /**
     * 来源单据类型
     */
    private String sourceBill;

    /**
     * 来源单据子类型
     */
    private String sourceBillType;
    /**
     * 来源单号
     */
    private String sourceBillNo;

    /**
     * 识别码
     */
    private String sgInResultNo;
    /**
     * A list of IDs, where the field above holds one number as text.
     */
    private List<Long> sgInResultIdList;

    /**
     * 物流单号
     */
    private String sgOutResultNo;

    /**
     * 系统发票编号
     */
    private String systemInvoiceCode;

    private String actualInvoiceNo;

    /**
     * 品牌
     */
    private Long psBrandId;

    /**
     * 货号
     */
    private String psSkuName;

    /**
     * 单据开始日期
     */
    private Date startBillDate;
    /**
     * 单据结束日期
     */
    private Date endBillDate;

    /**
     * 审核日期 [开始时间]
     */
    private Date startAuditDate;
    /**
     * 审核日期 [结束时间]
     */
    private Date endAuditDate;
    /**
     * 是否有发票
     */
    private String invoiceStatus;

    /**
     * 结算金额
     */
    private BigDecimal minSettlementMoney;
    /**
     * Upper bound paired with minSettlementMoney; nothing here checks that min is at most max, and
     * either may stay null.
     */
    private BigDecimal maxSettlementMoney;

    /**
     * 是否只要负数
     */
    private Integer isNegative;

    /**
     * 已支付金额
     */
    private BigDecimal payMoney = BigDecimal.ZERO;

    /**
     * 内部银付标识
     */
    private Integer isInternal;

    /**
     * Unlike payMoney, the paging fields have no default and stay null until set.
     */
    private Integer pageSize;
    private Integer pageNum;
}

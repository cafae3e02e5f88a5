/*
 * Maps one row of the fc_settlement_price_strategy table to a bean with plain getters and setters.
 * It does no validation and derives no values. The @BizLogField attributes configure change
 * logging into fc_log: fieldDesc gives a field's label, and for coded Integer fields the
 * SelectorLogValueParser params map each stored code to its text. For example, billStatus 2 maps
 * to '已审核' and benchmarkPriceType 3 maps to '专柜价'. The brand, good and general item classes name
 * this table as masterTablleName on their settlementId, so each of their rows hangs off one
 * strategy here.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Only billDate names its column explicitly. Every other field falls back to MyBatis-Plus's
 * configured property-to-column naming, so renaming a field here can change the column it binds
 * to.
 */
@TableName("fc_settlement_price_strategy")
@BizLogTable(logTableName = "fc_log")
public class FcSettlementPriceStrategy extends BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * 单据日期
     */
    @TableField("bill_date")
    @BizLogField(fieldDesc = "单据日期", logValueParser = "DateTimeLogValueParser")
    private Date billDate;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 系数类型
     * <p>0 资金折扣</p> <p>1 结算</p>
     */
    @BizLogField(fieldDesc = "系数类型", logValueParser = "SelectorLogValueParser", parserParams = "{0:'资金折扣',1:'结算'}")
    private Integer ratioType;

    /**
     * 策略名称
     */
    private String name;

    /**
     * 基准价
     * <p>0 结算价</p> <p>1 成本价</p> <p>2 供货价</p> <p>3 专柜价</p>
     */
    @BizLogField(fieldDesc = "基准价", logValueParser = "SelectorLogValueParser", parserParams = "{0:'结算价',1:'成本价',2:'供货价',3:'专柜价'}")
    private Integer benchmarkPriceType;

    /**
     * The ratio is stored next to benchmarkPriceType and ratioType but carries no log annotation.
     * Nothing here enforces a scale, sign or range, so zero or negative values pass through as
     * given.
     */
    private BigDecimal ratio;

    /**
     * 单据状态
     * <p>0 未提交</p> <p>1 未审核</p> <p>2 已审核</p> <p>3 已终止</p> <p>4 作废</p>
     */
    @BizLogField(fieldDesc = "单据状态", logValueParser = "SelectorLogValueParser", parserParams = "{0:'未提交',1:'未审核',2:'已审核',3:'已终止',4:'作废'}")
    private Integer billStatus;

    /**
     * The remark is free text with no log annotation and no explicit column mapping.
     */
    private String remark;

    /**
     * The change log marks both company ids isExclude, while the matching name fields carry the
     * logged labels 供货公司 and 销售公司. Nothing links an id to its name, so callers must set each pair
     * together or the log will show a name that no longer matches the stored id.
     */
    @BizLogField(isExclude = true)
    private Long companyId;

    @BizLogField(fieldDesc = "供货公司")
    private String companyName;

    @BizLogField(isExclude = true)
    private Long saleCompanyId;

    @BizLogField(fieldDesc = "销售公司")
    private String saleCompanyName;

    /**
     * beginTime and endTime are independent Date fields. Nothing here checks that beginTime comes
     * before endTime, or that either is set.
     */
    private Date beginTime;

    private Date endTime;

    public Date getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public Integer getRatioType() {
        return ratioType;
    }

    public String getName() {
        return name;
    }

    public Integer getBenchmarkPriceType() {
        return benchmarkPriceType;
    }

    public BigDecimal getRatio() {
        return ratio;
    }

    public Integer getBillStatus() {
        return billStatus;
    }

    public String getRemark() {
        return remark;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Long getSaleCompanyId() {
        return saleCompanyId;
    }

    public String getSaleCompanyName() {
        return saleCompanyName;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setBillDate(Date billDate) {
        this.billDate = billDate;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setRatioType(Integer ratioType) {
        this.ratioType = ratioType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBenchmarkPriceType(Integer benchmarkPriceType) {
        this.benchmarkPriceType = benchmarkPriceType;
    }

    public void setRatio(BigDecimal ratio) {
        this.ratio = ratio;
    }

    public void setBillStatus(Integer billStatus) {
        this.billStatus = billStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setSaleCompanyId(Long saleCompanyId) {
        this.saleCompanyId = saleCompanyId;
    }

    public void setSaleCompanyName(String saleCompanyName) {
        this.saleCompanyName = saleCompanyName;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}

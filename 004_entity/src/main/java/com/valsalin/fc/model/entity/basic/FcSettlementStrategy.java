/*
 * Maps one row of fc_settlement_strategy to a getter/setter bean. This is the parent that the
 * settlement-strategy brand and good item classes name as masterTablleName on their settlementId.
 * It holds a bill date and number, a name, a benchmark price type, a ratio type and a ratio, with
 * change logging configured into fc_log. Its billStatus code list differs from the price-strategy
 * class: 0, 1 and 2 map to '未启用', '启用' and '停用'. A status code therefore means different things in
 * the two tables.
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
 * bill_date, bill_no, name and ratio are mapped explicitly here. ratioType, benchmarkPriceType,
 * billStatus and remark use the configured default naming.
 */
@TableName("fc_settlement_strategy")
@BizLogTable(logTableName = "fc_log")
public class FcSettlementStrategy extends BaseDo {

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
    @TableField("bill_no")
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
    @TableField("name")
    private String name;

    /**
     * 基准价
     * <p>0 结算价</p> <p>1 成本价</p> <p>2 供货价</p> <p>3 专柜价</p>
     */
    @BizLogField(fieldDesc = "基准价", logValueParser = "SelectorLogValueParser", parserParams = "{0:'结算价',1:'成本价',2:'供货价',3:'专柜价'}")
    private Integer benchmarkPriceType;

    /**
     * The ratio is not logged. No scale, sign or range is enforced, so a zero or negative
     * coefficient is stored as given.
     */
    @TableField("ratio")
    private BigDecimal ratio;

    /**
     * 单据状态
     * <p>0 未启用</p> <p>1 启用</p> <p>2 停用</p>
     */
    @BizLogField(fieldDesc = "单据状态", logValueParser = "SelectorLogValueParser", parserParams = "{0:'未启用',1:'启用',2:'停用'}")
    private Integer billStatus;

    /**
     * Unlike the price-strategy class, this one has no company ids or begin/end times. Only the
     * remark follows billStatus.
     */
    private String remark;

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
}

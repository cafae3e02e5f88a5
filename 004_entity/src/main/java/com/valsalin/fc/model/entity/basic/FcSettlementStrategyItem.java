/*
 * Maps one rule row of table fc_settlement_strategy_item through MyBatis-Plus and hangs it under a
 * parent settlement strategy through settlementId. The BizLog annotations tie the entity to the
 * log table fc_log. They mark which field links to the parent record and how the integer codes are
 * shown as labels. The class holds only state, and each accessor reads or writes one field with no
 * checks.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.math.BigDecimal;

/**
 * <p>
 * 结算策略规则表
 * </p>
 *
 */
@BizLogTable(logTableName = "fc_log")
@TableName("fc_settlement_strategy_item")
public class FcSettlementStrategyItem extends BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * Marked as the id field of the master table fc_settlement_strategy, so log entries for this
     * item are related to its parent strategy record.
     */
    @TableField("settlement_id")
    @BizLogField(isMasterTableIdField = true,masterTablleName = "fc_settlement_strategy")
    private Long settlementId;

    /**
     * Stored as an integer code. SelectorLogValueParser uses parserParams to turn codes 0 to 3
     * into their labels in log entries, and any other code has no label listed.
     */
    @TableField("benchmark_price_type")
    @BizLogField(fieldDesc = "基准价",logValueParser = "SelectorLogValueParser",parserParams = "{0:'结算价',1:'成本价',2:'供货价',3:'专柜价'}")
    private Integer benchmarkPriceType;

    @TableField("ratio_type")
    @BizLogField(fieldDesc = "系数类型",logValueParser = "SelectorLogValueParser",parserParams = "{0:'资金折扣',1:'结算'}")
    private Integer ratioType;

    @BizLogField(fieldDesc = "是否赠品",logValueParser = "SelectorLogValueParser",parserParams = "{0:'否',1:'是'}")
    private Integer isGift;

    @TableField("type")
    private Integer type;

    @TableField("remark")
    private String remark;

    /**
     * BigDecimal keeps the coefficient as an exact decimal rather than a binary float.
     */
    @TableField("ratio")
    private BigDecimal ratio;


    public Long getSettlementId() {
        return settlementId;
    }

    public Integer getBenchmarkPriceType() {
        return benchmarkPriceType;
    }

    public Integer getRatioType() {
        return ratioType;
    }

    public Integer getIsGift() {
        return isGift;
    }

    public Integer getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public BigDecimal getRatio() {
        return ratio;
    }

    public void setSettlementId(final Long settlementId) {
        this.settlementId = settlementId;
    }

    public void setBenchmarkPriceType(final Integer benchmarkPriceType) {
        this.benchmarkPriceType = benchmarkPriceType;
    }

    public void setRatioType(final Integer ratioType) {
        this.ratioType = ratioType;
    }

    public void setIsGift(final Integer isGift) {
        this.isGift = isGift;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setRatio(final BigDecimal ratio) {
        this.ratio = ratio;
    }
}

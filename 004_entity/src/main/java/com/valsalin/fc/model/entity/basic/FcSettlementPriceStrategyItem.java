/*
 * Maps a general detail row of a settlement price strategy to a getter/setter bean over
 * fc_settlement_price_strategy_item. Unlike the brand and good items, this row carries no brand or
 * product id. settlementId, marked as the master-table id field with masterTablleName
 * fc_settlement_price_strategy, links the row to its parent. The row holds its own
 * benchmarkPriceType, ratioType and ratio, plus an isGift flag whose log labels map 0 to '否' and 1
 * to '是'.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.math.BigDecimal;

/**
 * Only settlementId and type name their columns. All other fields rely on MyBatis-Plus's
 * configured property-to-column naming.
 */
@TableName("fc_settlement_price_strategy_item")
@BizLogTable(logTableName = "fc_log")
public class FcSettlementPriceStrategyItem extends BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * 主表id
     */
    @TableField("settlement_id")
    @BizLogField(isMasterTableIdField = true, masterTablleName = "fc_settlement_price_strategy")
    private Long settlementId;

    /**
     * 基准价
     */
    @BizLogField(fieldDesc = "基准价", logValueParser = "SelectorLogValueParser", parserParams = "{0:'结算价',1:'成本价',2:'供货价',3:'专柜价'}")
    private Integer benchmarkPriceType;

    /**
     * 系数类型
     * <p>0 资金折扣</p> <p>1 结算价</p>
     */
    @BizLogField(fieldDesc = "系数类型", logValueParser = "SelectorLogValueParser", parserParams = "{0:'资金折扣',1:'结算价'}")
    private Integer ratioType;

    /**
     * 是否赠品
     * <p>0 否</p> <p>1 是</p>
     */
    @BizLogField(fieldDesc = "是否赠品", logValueParser = "SelectorLogValueParser", parserParams = "{0:'否',1:'是'}")
    private Integer isGift;

    /**
     * The type field has no log annotation and no code list in this class, so nothing here
     * constrains which integers it may hold.
     */
    @TableField("type")
    private Integer type;

    private String remark;

    /**
     * The ratio is a BigDecimal with no scale or range check and no log annotation. A null or zero
     * ratio is stored as given.
     */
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

    public void setSettlementId(Long settlementId) {
        this.settlementId = settlementId;
    }

    public void setBenchmarkPriceType(Integer benchmarkPriceType) {
        this.benchmarkPriceType = benchmarkPriceType;
    }

    public void setRatioType(Integer ratioType) {
        this.ratioType = ratioType;
    }

    public void setIsGift(Integer isGift) {
        this.isGift = isGift;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRatio(BigDecimal ratio) {
        this.ratio = ratio;
    }
}

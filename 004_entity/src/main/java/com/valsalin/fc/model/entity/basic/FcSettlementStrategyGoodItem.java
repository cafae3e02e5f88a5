/*
 * Maps one product-level detail row of a settlement strategy to a getter/setter bean over
 * fc_settlement_strategy_good_item. settlementId is marked as the master-table id field with
 * masterTablleName fc_settlement_strategy, which ties each row to one parent settlement strategy.
 * Each row identifies a product by goodId, goodName and goodCode, and carries its own
 * benchmarkPriceType, ratioType and ratio. The coded fields log through SelectorLogValueParser;
 * for example, ratioType 1 is logged as '结算'.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.math.BigDecimal;

/**
 * Only settlementId and goodId name their columns here. goodName and goodCode, which the
 * price-strategy good item maps explicitly, fall back to the configured naming.
 */
@TableName("fc_settlement_strategy_good_item")
@BizLogTable(logTableName = "fc_log")
public class FcSettlementStrategyGoodItem extends BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * 主表id
     */
    @TableField("settlement_id")
    @BizLogField(isMasterTableIdField = true, masterTablleName = "fc_settlement_strategy")
    private Long settlementId;

    /**
     * 基准价
     * <p>0 结算价</p> <p>1 成本价</p> <p>2 供货价</p> <p>3 专柜价</p>
     */
    @BizLogField(fieldDesc = "基准价", logValueParser = "SelectorLogValueParser", parserParams = "{0:'结算价',1:'成本价',2:'供货价',3:'专柜价'}")
    private Integer benchmarkPriceType;

    /**
     * The ratio has no log annotation and no scale or range check. A null, zero or negative value
     * is stored as given.
     */
    private BigDecimal ratio;

    /**
     * 商品id
     */
    @TableField("good_id")
    private Long goodId;

    /**
     * 商品名称
     */
    private String goodName;

    /**
     * 商品编号
     */
    private String goodCode;

    /**
     * 系数类型
     * <p>0 资金折扣</p> <p>1 结算</p>
     */
    @BizLogField(fieldDesc = "系数类型", logValueParser = "SelectorLogValueParser", parserParams = "{0:'资金折扣',1:'结算'}")
    private Integer ratioType;

    private String remark;


    public Long getSettlementId() {
        return settlementId;
    }

    public Integer getBenchmarkPriceType() {
        return benchmarkPriceType;
    }

    public BigDecimal getRatio() {
        return ratio;
    }

    public Long getGoodId() {
        return goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public Integer getRatioType() {
        return ratioType;
    }

    public String getRemark() {
        return remark;
    }

    public void setSettlementId(Long settlementId) {
        this.settlementId = settlementId;
    }

    public void setBenchmarkPriceType(Integer benchmarkPriceType) {
        this.benchmarkPriceType = benchmarkPriceType;
    }

    public void setRatio(BigDecimal ratio) {
        this.ratio = ratio;
    }

    public void setGoodId(Long goodId) {
        this.goodId = goodId;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public void setRatioType(Integer ratioType) {
        this.ratioType = ratioType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

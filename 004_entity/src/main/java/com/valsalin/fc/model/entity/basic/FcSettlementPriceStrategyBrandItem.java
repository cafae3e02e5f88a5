/*
 * Maps one brand-level detail row of a settlement price strategy to a getter/setter bean over
 * fc_settlement_price_strategy_brand_item. settlementId is marked as the master-table id field
 * with masterTablleName fc_settlement_price_strategy, which ties each row to one parent price
 * strategy. Each row pairs a brandId and brandName with its own benchmarkPriceType, ratioType and
 * ratio, and these can hold values different from the parent's. The coded fields use the same code
 * lists as the parent, so benchmarkPriceType 1 is logged as '成本价'.
 */
package com.valsalin.fc.model.entity.basic;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import com.valsalin.framework.model.anntation.BizLogField;
import com.valsalin.framework.model.anntation.BizLogTable;

import java.math.BigDecimal;

/**
 * settlementId, brandId and brandName map to explicit columns. The rest use MyBatis-Plus's
 * configured naming.
 */
@TableName("fc_settlement_price_strategy_brand_item")
@BizLogTable(logTableName = "fc_log")
public class FcSettlementPriceStrategyBrandItem extends BaseDo {

    private static final long serialVersionUID = 1L;
    /**
     * 主表id
     */
    @TableField("settlement_id")
    @BizLogField(isMasterTableIdField = true, masterTablleName = "fc_settlement_price_strategy")
    private Long settlementId;

    /**
     * 基准价
     * <p>0 结算价</p> <p>1 成本价</p> <p>2 供货价</p> <p>3 专柜价</p>
     */
    @BizLogField(fieldDesc = "基准价", logValueParser = "SelectorLogValueParser", parserParams = "{0:'结算价',1:'成本价',2:'供货价',3:'专柜价'}")
    private Integer benchmarkPriceType;

    /**
     * 折扣率
     */
    private BigDecimal ratio;

    /**
     * 品牌ID
     */
    @TableField("brand_id")
    private Long brandId;

    /**
     * 品牌名称
     */
    @TableField("brand_name")
    private String brandName;

    /**
     * 系数类型
     * <p>0 资金折扣</p> <p>1 结算价</p>
     */
    @BizLogField(fieldDesc = "系数类型", logValueParser = "SelectorLogValueParser", parserParams = "{0:'资金折扣',1:'结算价'}")
    private Integer ratioType;

    /**
     * The remark has no log annotation and no explicit column mapping. Together with ratio, it is
     * one of the two unlogged value fields.
     */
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

    public Long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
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

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setRatioType(Integer ratioType) {
        this.ratioType = ratioType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

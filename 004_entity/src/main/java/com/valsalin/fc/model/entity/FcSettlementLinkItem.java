/*
 * Maps one row of fc_settlement_link_item, one level of the settlement chain given by
 * settlementLinkId. It holds the hop from a begin company to an end company and the whole chain
 * text, with a status of 1 not enabled, 2 enabled or 3 stopped.
 */
package com.valsalin.fc.model.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * <p>
 * 结算全链路明细表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_settlement_link_item")
public class FcSettlementLinkItem extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 结算全链路id
     */
    private Long settlementLinkId;

    /**
     * 层级
     */
    private Integer level;

    private Long beginCompanyId;

    private String beginCompanyCode;

    private String beginCompanyName;

    private Long endCompanyId;

    private String endCompanyCode;

    private String endCompanyName;

    /**
     * 全链路
     */
    private String settlementLink;

    private String remark;

    /**
     * 状态 1未启用 2启用 3停用
     */
    private Integer billStatus;

}

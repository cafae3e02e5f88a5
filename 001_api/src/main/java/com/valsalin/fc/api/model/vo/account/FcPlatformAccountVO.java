/*
 * Platform account configuration with its default use ratio and flags. detailsVOList holds the
 * special per-customer ratios and stays null until set, since nothing initialises it.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 平台账户配置
 */
@Data
public class FcPlatformAccountVO {

    private Long id;

    /**
     * 账户编码
     */
    private String code;

    /**
     * 账户类型
     */
    private String type;

    private String accountStyle;

    private String accountStatus;

    private String currency;

    private String isRecharge;

    private String isAdjustment;

    private String isSystem;

    /**
     * 使用比例
     */
    private BigDecimal useRatio;

    private String remark;

    /**
     * 特殊客户比例设置
     */
    private List<FcPlatformAccountDetailsVO> detailsVOList;

}

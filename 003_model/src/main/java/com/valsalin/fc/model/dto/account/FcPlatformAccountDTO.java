package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 平台账户类型配置
 */
@Data
public class FcPlatformAccountDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 账户类型编码
     */
    private String code;

    /**
     * 账户类型
     */
    private String type;

    /**
     * 账户类别
     */
    private String accountStyle;

    /**
     * 账户状态
     */
    private String accountStatus;

    /**
     * 币别
     */
    private String currency;

    /**
     * 是否允许充值
     */
    private String isRecharge;

    /**
     * 是否允许调账
     */
    private String isAdjustment;

    /**
     * 是否系统账户
     */
    private String isSystem;

    /**
     * 可使用比例
     */
    private BigDecimal useRatio;

    /**
     * 备注
     */
    private String remark;

    /**
     * 客户编码或名称
     */
    private String cusCodeOrName;

    /**
     * 特殊客户比例设置
     */
    private List<FcPlatformAccountDetailsDTO> detailsDTOList;
}

package com.valsalin.fc.model.dto.basic;

import lombok.Data;

/**
 * 服务策略明细
 */
@Data
public class FcServiceStrategyItemDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 服务策略id
     */
    private Long serviceStrategyId;

    /**
     * 服务策略单据编号
     */
    private String billNo;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 规则名称
     */
    private Integer ruleType;

    /**
     * 公司类型
     */
    private Integer companyType;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 供货公司ID
     */
    private Long mdmCompanyId;

    /**
     * 供货公司名称
     */
    private String mdmCompanyName;

    /**
     * 供货公司code
     */
    private String mdmCompanyCode;

    /**
     * 优先级
     */
    private Integer sort;

    /**
     * 备注
     */
    private String remark;
}

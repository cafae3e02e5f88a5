package com.valsalin.fc.model.dto.basic;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * (FcSettlementStrategy-DTO)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FcSettlementStrategyDto extends FcSettlementStrategyBasicDto {

    /**
     * id
     */
    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 单据日期
     */
    private Date billDate;

    /**
     * 策略名称
     */
    private String name;

    /**
     * 供货公司id
     */
    private Long companyId;

    /**
     * 供货公司名称
     */
    private String companyName;

    /**
     * 销售公司id
     */
    private Long saleCompanyId;

    /**
     * 销售公司名称
     */
    private String saleCompanyName;

    /**
     * 开始时间
     */
    private Date beginTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 备注
     */
    private String remark;
}

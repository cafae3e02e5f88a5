package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.math.BigDecimal;

/**
 * @description: 集成请求DTO
 **/
@Data
public class FcIntegrationRequestDTO {
    
    
    /**
     *  客户的SAP Code
     */
    private String cusSapCode;
    /**
     *  客户的销售组织代码
     */
    private String cusSalesOrgCode;
    /**
     *  客户的分销渠道代码
     */
    private String cusDistributeChannelCode;
    /**
     *  客户的销售组代码
     */
    private String cusSalesGroupCode;
    
    /**
     *  充值金额
     */
    private BigDecimal rechargeMoney;
    /**
     *  客户编码
     */
    private String customerCode;
    /**
     *  集成请求失败次数
     */
    private int failedCount;
    /**
     *  充值外部单号
     */
    private String rechargeThirdBillCode;
    /**
     *  充值返回单号
     */
    private String rechargeResponseBillCode;
}

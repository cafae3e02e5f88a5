package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 资金账户充值单详情
 */
@Data
public class FcAccountRechargeDTO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 充值单据编号
     */
    private String code;

    /**
     * 审核人id
     */
    private Long auditUserId;

    /**
     * 审核人名称
     */
    private String auditUserName;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 充值账户类型
     */
    private String accountType;

    /**
     * 平台账户id
     */
    private Long fcPlatformAccountId;

    /**
     * 审核状态
     */
    private String checkStatus;

    /**
     * 备注
     */
    private String remark;

    /**
     * 币别
     */
    private String currency;

    /**
     * 充值明细
     */
    private List<FcAccountRechargeDetailDTO> fcAccountRechargeDetailList;
}

/*
 * Read view of an account adjustment bill header: bill number, account type id, review state with
 * its time and reviewer, workflow id and creator fields, all through Lombok-generated getters and
 * setters.
 */
package com.valsalin.fc.api.model.vo.account;

import lombok.Data;

import java.util.Date;

/**
 * 调账单
 */
@Data
public class FcAccountAdjustVO {

    private Long id;

    /**
     * 单据编号
     */
    private String billNo;

    /**
     * 账户类型(平台账户id)
     */
    private Long accountTypeId;

    /**
     * 审核状态
     */
    private String checkStatus;

    private Date checkTime;

    private Long checkUserId;

    private String checkUserName;

    /**
     * OA流程id
     */
    private String oaId;

    private String remark;

    private Long createUserId;

    private String createUserName;

    private Date createTime;

}

package com.valsalin.fc.model.dto.account;

import lombok.Data;

/**
 * 资金账户
 */
@Data
public class FcAccountManageSaveDTO {

    /**
     * 账户来源id（客户/公司id）
     */
    private Long accountSourceId;

    /**
     * 账户编码
     */
    private String accountNo;

    /**
     * 账户名称
     */
    private String accountName;
}

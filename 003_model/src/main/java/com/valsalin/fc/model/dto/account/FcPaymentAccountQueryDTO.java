/*
 * Filter criteria for payment account lookups: lists of pay-type and account-type dictionary codes
 * plus one Y/N enable status, with Lombok-generated accessors.
 */
package com.valsalin.fc.model.dto.account;

import lombok.Data;

import java.util.List;

@Data
public class FcPaymentAccountQueryDTO {

    /**
     * 支付方式（字典：SYS_PAY_TYPE）
     */
    private List<String> payTypeList;

    /**
     * 账户类型（字典：FC_ACCOUNT_TYPE）
     */
    private List<String> accountTypeList;

    /**
     * 启用状态（Y 启用， N 禁用）
     */
    private String enableStatus;
}

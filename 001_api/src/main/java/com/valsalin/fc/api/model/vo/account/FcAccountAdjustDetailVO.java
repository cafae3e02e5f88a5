/*
 * Holds one line of an account adjustment: which account, site and sub-account is adjusted, in
 * which currency, by how much, why, and where the account comes from.
 */
package com.valsalin.fc.api.model.vo.account;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class FcAccountAdjustDetailVO  {

    /**
     * This line's own key; fcAccountAdjustId links it to its header.
     */
    private Long id;

    /**
     * 账户调整单id
     */
    private Long fcAccountAdjustId;

    /**
     * 调整单编号
     */
    private String billNo;

    /**
     * 账户编码
     */
    private String accountNo;

    /**
     * 账户名称
     */
    private String accountName;

    /**
     * 站点id
     */
    private Long fcPlatformAccountId;

    /**
     * 站点编码
     */
    private String fcPlatformAccountCode;

    /**
     * 站点名称
     */
    private String fcPlatformAccountName;

    /**
     * Id of the account-manage detail entry this line refers to.
     */
    private Long fcAccountManageDetailId;
    /**
     * 子账户
     */
    private String subAccount;


    /**
     * 币种
     */
    private String currency;


    /**
     * 调整金额
     */
    private BigDecimal adjustAmount;

    /**
     * 调整原因
     */
    private String adjustReason;


    /**
     * 备注
     */
    private String remark;


    /**
     * 账户的来源，店铺，渠道，第三方
     */
    private String accountSource;

    /**
     * 账户来源的id
     */
    private Long accountSourceId;

}

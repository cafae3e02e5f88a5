/*
 * Maps one row of fc_account_manage, a fund account whose owner is given by accountSource (1
 * customer, 2 company). Balance, available amount and frozen amount are separate stored columns.
 */
package com.valsalin.fc.model.entity.account;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 资金账户表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("fc_account_manage")
public class FcAccountManage extends BaseDo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String billNo;

    private String accountNo;

    private String accountName;

    /**
     * 账户来源 1客户 2公司
     */
    private String accountSource;

    /**
     * Holds a customer id or a company id depending on accountSource, so it has no meaning on its
     * own.
     */
    private Long accountSourceId;

    private BigDecimal balance;

    private BigDecimal availAmount;

    private BigDecimal freezeAmount;

}

/*
 * Maps one row of table fc_sales_bill_account_ftp, linking a sales settlement bill to an original
 * buyer bank account and a platform account with a BigDecimal payment amount; Lombok @Data
 * generates the accessors MyBatis-Plus uses.
 */
package com.valsalin.fc.model.entity.sales;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valsalin.framework.model.BaseDo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 原购货方类
 * </p>
 *
 */
@Data
@TableName("fc_sales_bill_account_ftp")
public class FcSalesBillAccountFtp extends BaseDo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after the class is recompiled.
     */
    private static final long serialVersionUID = 8726642650118208255L;
    /**
     * 销售结算单ID
     */
    private Long fcSalesBillId;
    /**
     * 原购货方银行帐户id
     */
    private Long fcAccountFtpId;
    /**
     * 平台账户id
     */
    private Long fcPlatformAccountId;
    /**
     * 平台账户code
     */
    private String fcPlatformAccountCode;
    /**
     * 平台账户名称
     */
    private String fcPlatformAccountName;
    /**
     * 款项金额
     */
    private BigDecimal paymentsAmount;

}
